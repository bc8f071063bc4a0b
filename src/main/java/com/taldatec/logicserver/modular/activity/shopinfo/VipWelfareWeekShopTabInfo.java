/*
 * Weekly VIP gift tab that restores buy counts only on game-week day 1, and only while its
 * activity type is alive. Its tick is overridden to do nothing.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

/**
 * VIP礼包(每周礼包)
 *
 */
public class VipWelfareWeekShopTabInfo extends ShopTabInfo {

	public VipWelfareWeekShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public void dailyReset() {
		// 判断是否为服务器周一
		int dayOfWeek = DateUtil.getGameWeek(new Date(System.currentTimeMillis() +
						3000L), ConstantDefData.HOUR_LIMIT,
				ConstantDefData.MINUTE_LIMIT);
		if (dayOfWeek == 1 && ActivityXmlManager.getInstance().isAlive(activityType)) {
			check();
			resetAllBuyCount();
		}
	}

	@Override
	public synchronized void tick() {
		return;
	}
}
