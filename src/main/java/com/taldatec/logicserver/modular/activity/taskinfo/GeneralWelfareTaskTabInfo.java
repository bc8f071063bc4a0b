/*
 * Task tab for the regular welfare activity; it overrides only the tab message.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;
import com.taldatec.protocol.S2C_Protocol;

/**
 * 常规福利活动任务栏
 *
 */
public class GeneralWelfareTaskTabInfo extends TaskTabInfo{

	public GeneralWelfareTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}

	/**
	 * Returns null instead of building a Tab, so this activity supplies no tab message of its own.
	 */
	@Override
	public S2C_Protocol.Tab getTabMsg() {
		return null;
	}
}
