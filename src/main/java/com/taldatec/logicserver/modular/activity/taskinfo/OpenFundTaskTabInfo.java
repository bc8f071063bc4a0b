/*
 * Task tab for the opening fund activity; it overrides nothing and passes its constructor
 * arguments straight through to TaskTabInfo.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;

/**
 * 
 * 开服基金任务信息
 *
 */
public class OpenFundTaskTabInfo extends TaskTabInfo{

	public OpenFundTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
}
