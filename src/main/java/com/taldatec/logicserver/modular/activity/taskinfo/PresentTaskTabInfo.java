/*
 * Task tab for the activity gift; it adds nothing and passes its constructor arguments straight
 * through to LoginTaskTabInfo.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.LoginTaskTabInfo;

/**
 * 活动赠送任务栏
 *
 */
public class PresentTaskTabInfo extends LoginTaskTabInfo{

	public PresentTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}

}
