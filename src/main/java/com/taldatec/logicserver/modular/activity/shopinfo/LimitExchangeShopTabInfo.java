/*
 * Exchange tab that inherits all shop behaviour unchanged, except that hasRedStage always returns
 * false, so this tab never prompts the player whatever its stock or conditions.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;

/**
 * 限时兑换--兑换页签
 *
 */
public class LimitExchangeShopTabInfo extends ShopTabInfo {

	public LimitExchangeShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public boolean hasRedStage() {
		// 限时兑换活动不显示亮点提示
		return false;
	}
}
