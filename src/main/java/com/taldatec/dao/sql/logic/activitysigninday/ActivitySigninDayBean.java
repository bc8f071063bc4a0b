/*
 * Holds one role's sign-in day count for one activity, identified by role, activity type and
 * activity id, with persistence bookkeeping inherited from BaseBean. Only a no-argument
 * constructor exists, so every field starts at zero until the setters fill it.
 */
package com.taldatec.dao.sql.logic.activitysigninday;

import com.taldatec.dao.BaseBean;

/**
 * 活动签到天数实体
 * 【对应表】t_game_role_activity_signin_day
 */
public class ActivitySigninDayBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 活动类型
	 */
	private int activityType;

	/**
	 * 活动ID
	 */
	private long activityId;

	/**
	 * 签到天数
	 */
	private int day;

	public ActivitySigninDayBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
