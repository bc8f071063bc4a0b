/*
 * Holds one role's progress on one quest: current schedule against the demand target, a state
 * byte, and finish and reward times. QuestDataProvider hands it to the DAO, and the operator type
 * it inherits from BaseBean decides whether a save inserts or updates it.
 */
package com.taldatec.dao.sql.logic.quest;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 任务数据.
 * 
 * @param questId
 *            任务ID
 * @param roleId
 *            角色ID，用于确定任务与玩家角色间的归属关系
 * @param schedule
 *            任务进度. 默认为0
 * @param demand
 *            任务需求进度. 默认值为Integer.MAX_VALUE
 * @param state
 *            任务状态
 * @param finishTime
 *            任务完成时间
 * @param rewardTime
 *            任务奖励领取时间
 */
public class QuestBean extends BaseBean {

	private long roleId;
	private int questId;
	private int schedule;
	/**
	 * This initializer runs before every constructor body, so a bean built without a demand never
	 * reaches its target: any int schedule is at most Integer.MAX_VALUE.
	 */
	private int demand = Integer.MAX_VALUE;
	private byte state;
	private Date finishTime;
	private Date rewardTime;

	public QuestBean() {
		super();
	}

	/**
	 * This constructor sets no schedule or state, so both stay 0. Both times stay null.
	 */
	public QuestBean(long roleId, int questId, int demand) {
		this.roleId = roleId;
		this.questId = questId;
		this.demand = demand;
	}

	/**
	 * Both times stay null here. rewardTime is only set when QuestDataProvider.rewardQuest runs.
	 */
	public QuestBean(long roleId, int questId, int schedule, int demand,
			byte state) {
		this.roleId = roleId;
		this.questId = questId;
		this.schedule = schedule;
		this.demand = demand;
		this.state = state;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getQuestId() {
		return questId;
	}

	public void setQuestId(int questId) {
		this.questId = questId;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public int getDemand() {
		return demand;
	}

	public void setDemand(int demand) {
		this.demand = demand;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Date getFinishTime() {
		return this.finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getRewardTime() {
		return rewardTime;
	}

	public void setRewardTime(Date rewardTime) {
		this.rewardTime = rewardTime;
	}

}
