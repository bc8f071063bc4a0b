/*
 * Holds one arena robot's generated attributes. Name, group id, level and advance level are fixed
 * at construction and exposed only through getters. The two grain amounts start at zero and change
 * only through their setters.
 */
package com.taldatec.logicserver.modular.rank.pvp;

/**
 * 竞技场机器人生成属性：名字、GmPlayerDef组、等级、进阶（来自BotDef）以及夺粮数量，
 * 缓存在PvpRankManager中使同一机器人每次生成都一致
 */
public class RobotGen {

	private String name;

	private int groupId;

	private int level;

	private int advanceLevel;

	/** 可夺粮草（夺粮活动重置时写入） */
	private int movableGrain;

	/** 固定粮草 */
	private int fastenGrain;

	/**
	 * Neither grain field is set here, so both read 0 until their setters run.
	 */
	public RobotGen(String name, int groupId, int level, int advanceLevel) {
		this.name = name;
		this.groupId = groupId;
		this.level = level;
		this.advanceLevel = advanceLevel;
	}

	public String getName() {
		return name;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getLevel() {
		return level;
	}

	public int getAdvanceLevel() {
		return advanceLevel;
	}

	public int getMovableGrain() {
		return movableGrain;
	}

	public void setMovableGrain(int movableGrain) {
		this.movableGrain = movableGrain;
	}

	public int getFastenGrain() {
		return fastenGrain;
	}

	public void setFastenGrain(int fastenGrain) {
		this.fastenGrain = fastenGrain;
	}
}
