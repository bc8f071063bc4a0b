/*
 * Adds an activity type, a tab id and an activity id to the fields inherited from TaskGatherBean.
 * As a subclass, an instance fits anywhere a TaskGatherBean is expected, and the three extra
 * values tell activity rows apart. All three start at zero from the no-argument constructor.
 */
package com.taldatec.dao.sql.logic.taskgatheractivity;

import com.taldatec.dao.sql.logic.taskgather.TaskGatherBean;

/**
 * 活动任务集合实体，按活动类型、页签、活动ID区分
 * （TaskGather按TaskGatherBean读取，所以继承TaskGatherBean：roleId、taskContentType、blobData）
 * 【对应表】t_game_role_task_gather_activity
 */
public class TaskGatherActivityBean extends TaskGatherBean {

	/**
	 * 活动类型
	 */
	private int activityType;

	/**
	 * 活动页签ID
	 */
	private int tabId;

	/**
	 * 活动ID
	 */
	private long activityPkId;

	public TaskGatherActivityBean() {
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public long getActivityPkId() {
		return activityPkId;
	}

	public void setActivityPkId(long activityPkId) {
		this.activityPkId = activityPkId;
	}
}
