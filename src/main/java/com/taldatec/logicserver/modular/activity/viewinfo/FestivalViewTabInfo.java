/*
 * Declares a tab-view class for the festival gift activity that only forwards its owner, activity
 * id, activity type and tab id to ViewTabInfo.
 */
package com.taldatec.logicserver.modular.activity.viewinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.ViewTabInfo;

/**
 * @Description: 节日礼包
 */
public class FestivalViewTabInfo extends ViewTabInfo {

    public FestivalViewTabInfo(GamePlayer owner, long activityId, EActivityType activityType, int tabId) {
        super(owner, activityId, activityType, tabId);
    }
}
