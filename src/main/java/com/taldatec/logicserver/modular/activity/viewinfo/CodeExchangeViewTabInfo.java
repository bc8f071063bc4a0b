/*
 * Declares a tab-view class for the exchange activity that only forwards its owner, activity id,
 * activity type and tab id to ViewTabInfo.
 */
package com.taldatec.logicserver.modular.activity.viewinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ViewTabInfo;

/**
 * @Description: 兑换
 */
public class CodeExchangeViewTabInfo extends ViewTabInfo {

    public CodeExchangeViewTabInfo(GamePlayer owner, long acitivityId, EActivityType activityType, int tabId) {
        super(owner, acitivityId, activityType, tabId);
    }
}
