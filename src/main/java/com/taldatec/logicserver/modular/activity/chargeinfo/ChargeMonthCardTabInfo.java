/*
 * Month-card charge tab with no behaviour of its own; every charge operation comes from
 * ChargeTabInfo, which receives the constructor arguments unchanged.
 */
package com.taldatec.logicserver.modular.activity.chargeinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ChargeTabInfo;

/**
 * 月卡--充值页签
 *
 */
public class ChargeMonthCardTabInfo extends ChargeTabInfo {

	public ChargeMonthCardTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}
}
