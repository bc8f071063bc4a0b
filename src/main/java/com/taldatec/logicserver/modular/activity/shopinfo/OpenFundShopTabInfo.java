/*
 * Open-fund shop tab where a fund counts as bought once its shop entry has no buys left.
 * dailyReset is empty, so that count is never restored.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;

/**
 * 开服基金--通常页签
 *
 */
public class OpenFundShopTabInfo extends ShopTabInfo {

	public OpenFundShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	/**
	 * 是否已购买 true--已经购买 false--未购买
	 *
	 * @return true or false
	 */
	public boolean isOpenFundBuy(long activityPkId){
		//判断此活动的充值id在本页签下是否有对应的充值活动对象
		for(ActivityShop activityShop : activityShopMap.values()){
			// The first shop entry with a matching activity id decides. If no entry matches, the
			// result is false.
			if(activityShop.getBean().getActivityPkId() == activityPkId){
				//剩余购买次数用完则算已购买
				return activityShop.getBean().getBuyCountLeft() <= 0;
			}
		}
		//本tab页内部不存在此活动充值记录
		return false;
	}

	@Override
	public void dailyReset() {
		// open fund never resets
	}
}
