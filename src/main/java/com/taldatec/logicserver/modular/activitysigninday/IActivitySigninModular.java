/*
 * Operations on a player's sign-in day counter, keyed by activity type and activity id,
 * implemented by ActivitySigninModular.
 */
package com.taldatec.logicserver.modular.activitysigninday;

import com.taldatec.data.enumflag.EActivityType;

public interface IActivitySigninModular {
	/**
	 * 签到
	 */
	void signin(EActivityType activityType, long activityPkId);
	/**
	 * 获取签到天数
	 */
	int getSignInDay(EActivityType activityType, long activityPkId);
	/**
	 * 删除签到数据
	 */
	void deleteSignInDay(EActivityType activityType, long activityPkId);
}
