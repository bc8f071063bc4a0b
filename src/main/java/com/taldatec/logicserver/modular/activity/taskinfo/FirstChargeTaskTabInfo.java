/*
 * Task tab for the first-charge gift activity. It hides the tab once any task is in the AWARD
 * state and shows a red dot while any task is in the FINISH state.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;
import com.taldatec.logicserver.modular.task.Task;

/**
 * 首充赠送活动任务栏
 *
 */
public class FirstChargeTaskTabInfo extends TaskTabInfo{

	public FirstChargeTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
	/**
	 * This is the same rule as the phone-binding tab: any AWARD task hides the tab, and an empty
	 * task map keeps it shown.
	 */
	public boolean needShowTab() {
		for(Task task : taskManager.tasks.values()){
			if(task.getBean().getState() == ETaskStateType.AWARD.ordinal())
				return false;
		}
		return true;
	}
	
	/**
	 * Returns true on the first task found in the FINISH state; it returns false when there is
	 * none, including when the task map is empty.
	 */
	@Override
	public boolean hasRedStage() {
		for(Task task : taskManager.tasks.values()){
			TaskBean taskBean = task.getBean();
			if(taskBean.getState() == ETaskStateType.FINISH.ordinal())
				return true;
		}
		return false;
	}
}
