/*
 * Daily VIP gift tab. Each daily reset calls check and then restores every buy count. hasRedStage
 * lights the tab only for goods whose configured VIP level equals the player's current level and
 * that pass preBuyGood.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;

/**
 * VIP礼包(每日礼包)
 *
 */
public class VipWelfareDayShopTabInfo extends ShopTabInfo {

	public VipWelfareDayShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public void dailyReset() {
		// check runs before the counts are restored.
		check();
		resetAllBuyCount();
	}

    @Override
    public boolean hasRedStage() {
        for (ActivityShop activityShop : activityShopMap.values()) {

            ActivityShopBean activityShopBean = activityShop.getBean();
            int guId = activityShopBean.getGuId();
            // This local variable hides the field of the same name, so the config lookup uses the
            // tab id stored on each shop bean.
            int tabId = activityShopBean.getTabId();
            //获取活动定义
            BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
            // The definition does not depend on the loop, so once it is null every pass skips.
            if (activityDef == null) {
                continue;
            }
            BaseDataContentDef baseDataContentDef = activityDef.getTabDef(tabId).getDataContent(guId);
            // 存在配置
            if (null == baseDataContentDef) {
                continue;
            }
            //vip礼包本身不限时
            //查看vip等级是否符合
            if(owner.roleVipModular.getVipLevel() != baseDataContentDef.getVipLevel()) {
                continue;
            }
            // 购买前条件
            int ret = preBuyGood(activityShopBean.getPKId());
            if (ret != ErrorCodeDefData.SUCCESS) {
                continue;
            }
            return true;
        }
        return false;
    }
}
