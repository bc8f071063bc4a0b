/*
 * Task tab for the level-up gift activity; it overrides nothing and passes its constructor
 * arguments straight through to TaskTabInfo.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;

/**
 * 冲级送礼接活动任务栏
 *
 */
public class LevelupTaskTabInfo extends TaskTabInfo{

	public LevelupTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}
}
