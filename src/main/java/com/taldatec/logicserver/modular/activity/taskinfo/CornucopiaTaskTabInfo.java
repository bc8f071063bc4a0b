/*
 * Task tab for the cornucopia activity, whose task templates carry no fixed reward. cornucopia()
 * writes a supplied goods list into each task's drop group, saves it, and sets a per-role timer if
 * none exists. dailyReset() reads that timer as a millisecond stamp, resets every task only after
 * more than a day has passed and the configured reset time has been crossed, and then sets the
 * timer again. The timer is the state the two methods share.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.activity.ActivityTask;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 
 * 聚宝盆，这个活动特殊，只有任务模板，具体的奖励由代码传入，所以在这里
 * 要特殊处理，将奖励道具写入任务的掉落组
 *
 */
public class CornucopiaTaskTabInfo extends TaskTabInfo{

	public CornucopiaTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
	/**
	 * 为聚宝盆任务设置奖励道具
	 * @param awardGoodList
	 * @return 返回活动任务
	 */
	public Task cornucopia(List<BaseGoodDef> awardGoodList){
		// Without a task manager there are no tasks to reward, so null is returned and the timer
		// is left untouched.
		if(taskManager==null){
			return null;
		}
		// Ends up holding the last task visited, so with several tasks only that one is returned,
		// and with none the result is null.
		Task activityTask = null;
		for(Task task : taskManager.tasks.values()){
			activityTask = ((ActivityTask)task);
			ShowDropGroup showDropGroup = ((ActivityTask)task).getDropGroup();
			// A new drop group is built only when the task has none, after the owner's log
			// parameters are tagged with activity type, activity id and task id; otherwise the
			// goods are appended to the existing group.
			if(showDropGroup == null){
				owner.logParam.setLogIntParam1(activityType.getValue());
				owner.logParam.setLogIntParam2((int)activityPkId);
				owner.logParam.setLogIntParam3(((ActivityTask)task).getBean().getGuId());
				showDropGroup = new ShowDropGroup(owner,EPlayType.Cornucopia);
			}
			for(BaseGoodDef awardGood : awardGoodList){
				showDropGroup.addDropGoods(awardGood.getChangeInfo());
			}
			// Coin and diamond entries are combined after every addition, including goods left
			// from earlier calls.
			showDropGroup.combineGoods(EDropType.Coin, true);
			showDropGroup.combineGoods(EDropType.Diamond, true);
			((ActivityTask)task).setDropGroup(showDropGroup);
			((ActivityTask)task).encodeDropDroup();//存库
		}
		// The timer is set only when absent, so the first stamp stays in place and dailyReset
		// measures from it.
		if(owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime)==null){
			owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaTaskTime);
		}
		
		return activityTask;
	}
	@Override
	public synchronized void dailyReset() {
		// A missing timer counts as time 0, so the elapsed-time check below passes at once.
		long lastTime = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime)== null ? 0 :owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime);
		long nowTime = System.currentTimeMillis();
		/**
		 * 判断是否已超过一天并跨过重置时间点
		 */
		if(nowTime - lastTime > 86400000L){
			if(DateUtil.isNextDay(new Date(lastTime), 
					new Date(lastTime+(nowTime - lastTime - 86400000L)), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)){
				// The timer is set again only when a task manager exists and its tasks were reset.
				if(taskManager != null){
					for(Task task : taskManager.tasks.values()){
						task.resetTask();
					}
					owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaTaskTime);
				}
			}
		}
	}
}
