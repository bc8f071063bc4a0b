/*
 * Holds one super weapon row for a role: its key, game server, role, weapon reference, strengthen
 * level, equipped support card, and the game-coin and elite-coin costs of strengthening. Only
 * plain getters and setters are declared here. The operation-type flag that SuperWeaponProvider
 * reads and resets is inherited from BaseBean.
 */
package com.taldatec.dao.sql.logic.superweapon;

import com.taldatec.dao.BaseBean;

/*
 *
 * 超级武器信息表
 *
 */
public class SuperWeaponBean extends BaseBean {
	private long PKId;	                    	//主键
	private long gameAreaId;                  	//游戏服ID
	private long roleId;                    	//角色ID	
	private int refId;				        	//武器ID
	private int strengthenLevel;           	 	//武器强化等级
	private long equipCardId;               	//装备助战卡ID
	private int costCoin;       	            //强化武器消耗游戏币
	private int costElite;						//强化武器消耗精英币
	
	public long getPKId() {
		return PKId;
	}
	/**
	 * The parameter is spelled pKId and the field PKId, so the assignment reaches the field
	 * without needing this.
	 */
	public void setPKId(long pKId) {
		PKId = pKId;
	}
	public long getGameAreaId() {
		return gameAreaId;
	}
	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getRefId() {
		return refId;
	}
	public void setRefId(int refId) {
		this.refId = refId;
	}
	public int getStrengthenLevel() {
		return strengthenLevel;
	}
	public void setStrengthenLevel(int strengthenLevel) {
		this.strengthenLevel = strengthenLevel;
	}
	public long getEquipCardId() {
		return equipCardId;
	}
	public void setEquipCardId(long equipCardId) {
		this.equipCardId = equipCardId;
	}
	public int getCostCoin() {
		return costCoin;
	}
	public void setCostCoin(int costCoin) {
		this.costCoin = costCoin;
	}
	public int getCostElite() {
		return costElite;
	}
	public void setCostElite(int costElite) {
		this.costElite = costElite;
	}
}
