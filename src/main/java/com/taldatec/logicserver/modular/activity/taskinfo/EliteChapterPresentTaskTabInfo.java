/*
 * Task tab for the elite chapter gift activity; it adds nothing of its own and passes owner,
 * activity id, type and main tab id unchanged to LoginTaskTabInfo.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.LoginTaskTabInfo;

/**
 * 精英副本赠送活动任务栏
 *
 */
public class EliteChapterPresentTaskTabInfo extends LoginTaskTabInfo{

	public EliteChapterPresentTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
}
