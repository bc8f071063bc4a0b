/*
 * Holds one world boss battle log row: the parent BattleLogBean carries the role and battle data,
 * and this subclass adds the boss fight id and the chosen attack option, each with a plain getter
 * and setter.
 */
package com.taldatec.dao.sql.log.worldbossbattle;

import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;

/**
 * 玩家自身战斗日志
 */
public class WorldbossBattleBean extends BattleLogBean{
	//bossPkId id    
	private long bossPkId;
	//攻击选择
	private int attackChoose;
	
	/**
	 * The no-argument form leaves both extra fields at zero until the setters fill them.
	 */
	public WorldbossBattleBean() {
		super();
	}
	/**
	 * 构建玩家战斗日志对象
	 * @param roleId    角色Id
	 * @param battleInfo 战斗数据对象
	 * @param bossPkId bossId
	 * @param attackChoose 攻击选择
	 */
	public WorldbossBattleBean(long roleId,BattleInfo battleInfo,long bossPkId,int attackChoose){
		super(roleId,battleInfo);
		this.bossPkId = bossPkId;
		this.attackChoose = attackChoose;
	}
	public long getBossPkId() {
		return bossPkId;
	}
	public void setBossPkId(long bossPkId) {
		this.bossPkId = bossPkId;
	}
	public int getAttackChoose() {
		return attackChoose;
	}
	public void setAttackChoose(int attackChoose) {
		this.attackChoose = attackChoose;
	}
}
