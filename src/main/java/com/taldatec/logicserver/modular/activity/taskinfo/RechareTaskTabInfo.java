/*
 * Task tab for the consecutive-charge gift activity; on every daily reset it deletes and reloads
 * its tasks.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;

/**
 * 连续充值赠送
 *
 */
public class RechareTaskTabInfo extends TaskTabInfo{

	public RechareTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
	
	@Override
	public synchronized void dailyReset() {
		// All tasks are deleted before load is called, so the reload starts from an empty task
		// set.
		taskManager.deleteAllTask();
		taskManager.load();
	}
}
