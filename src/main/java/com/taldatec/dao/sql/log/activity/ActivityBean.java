/*
 * Holds one activity log row. The fields added here are set and read through plain accessors, and
 * the shared log fields come from BaseLogBean.
 */
package com.taldatec.dao.sql.log.activity;

import com.taldatec.dao.BaseLogBean;

public class ActivityBean extends BaseLogBean{
	private int activityType;//活动类型
	/**
	 * This id is a long, unlike the int type and participant id, and it matches the long id that
	 * getActivityBean looks rows up by.
	 */
	private long activityId;
	private int guId;//参与者id
	private String awards;//奖励内容
	private String cost;//消耗内容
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
	public int getGuId() {
		return guId;
	}
	public void setGuId(int guId) {
		this.guId = guId;
	}
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
}
