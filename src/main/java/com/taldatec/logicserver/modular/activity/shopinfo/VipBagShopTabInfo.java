/*
 * VIP gift-bag shop tab that adds nothing to ShopTabInfo; purchasing, reset and prompting all
 * follow the base class.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;

/**
 * vip礼包--通常页签
 *
 */
public class VipBagShopTabInfo extends ShopTabInfo {

	public VipBagShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}
}
