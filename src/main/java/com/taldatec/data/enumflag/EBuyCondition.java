/*
 * Purchase conditions, each comparing a required value with one figure from the player through
 * canBuy; None keeps the default, which always allows buying.
 */
package com.taldatec.data.enumflag;

import com.taldatec.logicserver.GamePlayer;

public enum EBuyCondition {
	None(0),
	/** 最高pvp排名 */
	PvpTopRank(1){
		@Override
		public boolean canBuy(int needValue, GamePlayer player) {
			// A lower rank number passes here; for example, needValue 10 accepts a top rank of 3
			// but rejects 15.
			return needValue >= player.roleModular.getTopPvpRank();
		}
	},
	/** 最高通天塔分数 */
	TowerStar(2){
		@Override
		public boolean canBuy(int needValue, GamePlayer player) {
			// Passes once the historical star count reaches needValue; for example, 30 needed and
			// 32 held passes.
			return needValue <= player.towerModular.getTower().getBean().getHistoryStar();
		}
	},
	/** 军团等级 */
	AllianceLevel(3){
		@Override
		public boolean canBuy(int needValue, GamePlayer player) {
			return needValue <= player.gangModular.getGangLevelByPlayerId(player.joinGameRoleId);
		}
	},
	/** 等级 */
	RoleLevel(4){
		@Override
		public boolean canBuy(int needValue, GamePlayer player) {
			return needValue <= player.roleModular.getLevel();
		}
	},
	;
	
	private final int value;
	
	private EBuyCondition(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EBuyCondition valueOf(int value) {
		for(EBuyCondition type : EBuyCondition.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
	
    /**
     * Default for conditions without an override: any player may buy.
     */
    public boolean canBuy(int needValue,GamePlayer player){
    	return true;
    }

}
