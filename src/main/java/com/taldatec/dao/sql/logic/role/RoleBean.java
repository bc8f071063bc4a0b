/*
 * Holds a role's persistent row: identity and area, progress figures, a scene position, an online
 * flag, a state and three timestamps. It is a plain holder extending BaseBean with only a
 * no-argument constructor. Every numeric field therefore starts at zero and every Date at null
 * until it is set.
 */
package com.taldatec.dao.sql.logic.role;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 角色实体
 * 【对应表】t_game_role
 */
public class RoleBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 账号ID
	 */
	private long userId;

	/**
	 * 游戏区ID
	 */
	private long gameAreaId;

	/**
	 * 角色名称
	 */
	private String roleName;

	/**
	 * 等级
	 */
	private int level;

	/**
	 * 职业
	 */
	private int occupation;

	/**
	 * 主角卡牌ID
	 */
	private long mainCardId;

	/**
	 * 战斗力
	 */
	private int fightNum;

	/**
	 * 竞技场历史最高排名
	 */
	private int topPvpRank;

	/**
	 * 累计充值
	 */
	private int totalRmb;

	/**
	 * 累计在线时长（秒）
	 */
	private long totalOnline;

	/**
	 * 所在场景ID
	 */
	private int sceneId;

	/**
	 * 场景坐标X
	 */
	private float roleX;

	/**
	 * 场景坐标Z
	 */
	private float roleZ;

	/**
	 * 场景朝向
	 */
	private float roleR;

	/**
	 * 是否在线：1在线
	 */
	private byte isOnline;

	/**
	 * 角色状态
	 */
	private byte state;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 最后登录时间
	 */
	private Date lastLoginTime;

	/**
	 * 最后登出时间
	 */
	private Date lastLogoutTime;

	public RoleBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getGameAreaId() {
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getOccupation() {
		return occupation;
	}

	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}

	public long getMainCardId() {
		return mainCardId;
	}

	public void setMainCardId(long mainCardId) {
		this.mainCardId = mainCardId;
	}

	public int getFightNum() {
		return fightNum;
	}

	public void setFightNum(int fightNum) {
		this.fightNum = fightNum;
	}

	/**
	 * Stored separately from the ranking rows; nothing in this class updates it when a ranking
	 * changes.
	 */
	public int getTopPvpRank() {
		return topPvpRank;
	}

	public void setTopPvpRank(int topPvpRank) {
		this.topPvpRank = topPvpRank;
	}

	public int getTotalRmb() {
		// An int, whereas ChargeBean.totalAmount is a long; assigning that value here needs an
		// explicit cast, which keeps only the low 32 bits.
		return totalRmb;
	}

	public void setTotalRmb(int totalRmb) {
		this.totalRmb = totalRmb;
	}

	public long getTotalOnline() {
		// A long count of seconds. An int would overflow after 2147483647 seconds, about 68 years.
		return totalOnline;
	}

	public void setTotalOnline(long totalOnline) {
		this.totalOnline = totalOnline;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public float getRoleX() {
		return roleX;
	}

	/**
	 * Only X and Z are stored, with no Y, plus roleR as the facing. A float keeps about 7
	 * significant digits, so a coordinate such as 1234.567 keeps its three decimals but a larger
	 * one loses them.
	 */
	public void setRoleX(float roleX) {
		this.roleX = roleX;
	}

	public float getRoleZ() {
		return roleZ;
	}

	public void setRoleZ(float roleZ) {
		this.roleZ = roleZ;
	}

	public float getRoleR() {
		return roleR;
	}

	public void setRoleR(float roleR) {
		this.roleR = roleR;
	}

	public byte getIsOnline() {
		return isOnline;
	}

	/**
	 * A byte flag rather than a boolean, and a fresh bean reports the default 0.
	 */
	public void setIsOnline(byte isOnline) {
		this.isOnline = isOnline;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		// Both login and logout times stay null on a fresh bean, so any duration computed from
		// them needs null checks first.
		this.lastLoginTime = lastLoginTime;
	}

	public Date getLastLogoutTime() {
		return lastLogoutTime;
	}

	public void setLastLogoutTime(Date lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}
}
