/*
 * Task tab for the limited-time single-charge activity; on the daily reset it reloads its tasks,
 * but only while the activity type is still alive.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;

/**
 * 单笔充值限时活动
 *
 */
public class OneChargePresentTaskTabInfo extends TaskTabInfo{

	public OneChargePresentTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
	
	@Override
	public synchronized void dailyReset() {
		// Skipped when there is no task manager or the activity is no longer alive. The manager is
		// given this tab's activity id before load, so the load runs under that id.
		if(taskManager != null && ActivityXmlManager.getInstance().isAlive(activityType)){
			taskManager.setActivityPKId(activityPkId);
			taskManager.load();
		}
	}
}
