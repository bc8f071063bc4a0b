/*
 * Stamina-claim shop tab. After a purchase it may grant bonus diamonds by chance before running
 * the base purchase handling, and each day it restores all buy counts.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.activitybean.GetPowerActivities;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.util.logic.MathTool;

/**
 * 领取体力页签信息
 *
 */
public class GetPowerShopTabInfo extends ShopTabInfo {

	public GetPowerShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public void afterBuy(long activityShop) {
		ActivityShop changeActivityShop = activityShopMap.get(activityShop);
		// If the shop entry or the alive definition is missing, the method returns early and the
		// base afterBuy is skipped too.
		if (changeActivityShop == null) {
			return;
		}
		BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if (baseActivityDef == null) {
			return;
		}
		ActivityShopBean activityShopBean = changeActivityShop.getBean();

		GetPowerActivities.DataContent dataContent = (GetPowerActivities.DataContent) baseActivityDef.getTabDef(tabId).
				getDataContent(activityShopBean.getGuId());
		//增加钻石
		if (dataContent.getAddDiamond() > 0) {

			// A probability of 0 turns the bonus off. Otherwise it is compared against a draw from
			// 1 to 10000, so a value of 2500 wins when the draw is 2500 or lower.
			if (dataContent.getProbability() > 0 && MathTool.getRandomInScope(1, 10000) <= dataContent.getProbability()) {
				owner.logParam.setLogIntParam1(activityType.getValue());
				// The activity id is cast to int for the log parameter.
				owner.logParam.setLogIntParam2((int) activityPkId);
				owner.logParam.setLogIntParam3(dataContent.getGuId());
				// The diamonds are granted through ShowAddGoods, tagged with EPlayType.GetPower.
				new ShowAddGoods(owner, EDropType.Diamond, 0, dataContent.getAddDiamond(), EPlayType.GetPower);
			}
		}
		super.afterBuy(activityShop);
	}

	/**
	 * 领取体力活动页签特化的每日重置逻辑
	 */
	@Override
	public void dailyReset() {
		resetAllBuyCount();
	}

}
