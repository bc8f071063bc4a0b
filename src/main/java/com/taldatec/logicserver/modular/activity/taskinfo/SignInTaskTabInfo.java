/*
 * Task tab for the login gift activity; it shows a red dot when some task is in the FINISH state,
 * except on the tab whose id is 2.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.LoginTaskTabInfo;
import com.taldatec.logicserver.modular.task.Task;

/**
 * 登录礼包活动任务栏
 * 
 */
public class SignInTaskTabInfo extends LoginTaskTabInfo{

	public SignInTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
	
	@Override
	public boolean hasRedStage() {
		//签到不显示红点状态
		if(tabId == 2){
			return false;
		}
		// Any other tab turns red on the first task in the FINISH state; an empty task map gives
		// false.
		for(Task task : taskManager.tasks.values()){
			TaskBean taskBean = task.getBean();
			if(taskBean.getState() == ETaskStateType.FINISH.ordinal())
				return true;
		}
		
		return false;
	}
}
