/*
 * Task tab for the limited-time cumulative-charge activity; it overrides nothing and passes its
 * constructor arguments straight through to TaskTabInfo.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;

/**
 * 累积充值限时活动
 *
 */
public class TotalChargePresentTaskTabInfo extends TaskTabInfo{

	public TotalChargePresentTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
}
