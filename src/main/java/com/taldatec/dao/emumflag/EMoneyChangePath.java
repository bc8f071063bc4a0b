/*
 * Lists the ways a player's diamonds change, from card fostering and reductions to shop refreshes,
 * gang actions, renaming and card draws. Each constant carries an EPlayType. The names mostly
 * match, except that Foster maps to CardFoster. Ten-draw variants, suffixed 10, are separate
 * constants from single draws. NormalShop, SpecialShop and SpecialShopRefresh also each map to a
 * distinct play type.
 */
package com.taldatec.dao.emumflag;

/**
 * 玩家钻石改变方式
 * 
 */
public enum EMoneyChangePath {
	/** 卡牌养成 */
	Foster(EPlayType.CardFoster),
	/** 卡牌分解 */
	CardReduction(EPlayType.CardReduction),
	/** 外装分解 */
	AccessoryReduction(EPlayType.AccessoryReduction),
	/** 特殊物品兑换 */
	SpecialShopRefresh(EPlayType.SpecialShopRefresh),
	/** 购买天道秘制 */
	BuyTowerSecret(EPlayType.BuyTowerSecret),
	/** 创建帮会 */
	CreateGang(EPlayType.CreateGang),
	/** 帮主变更 */
	GangChangeLeader(EPlayType.GangChangeLeader),
	/** 宗门建设 */
	GangBuild(EPlayType.GangBuild),
	/** 普通商店刷新 */
	NormalShop(EPlayType.NormalShop),
	/** 特殊商店刷新 */
	SpecialShop(EPlayType.SpecialShop),
	
	/**通天塔重置**/
	TowerReset(EPlayType.TowerReset),
	
	/**七日狂欢特殊商店购买**/
	ActivityDay7Shop(EPlayType.ActivityDay7Shop),

	/**圣器分解返还**/
	SuperWeaponReduction(EPlayType.SuperWeaponReduction),

	/**神器分解返还**/
	ArtifactReduction(EPlayType.ArtifactReduction),
	
	/**玩家改名**/
	ChangeRoleName(EPlayType.ChangeRoleName),
	
	/**普通抽卡**/
	NormalRaffleCard(EPlayType.NormalRaffleCard),
	
	/**普通抽卡,十连**/
	NormalRaffleCard10(EPlayType.NormalRaffleCard10),
	
	/**精英抽卡**/
	EliteRaffleCard(EPlayType.EliteRaffleCard),
	
	/**精英抽卡,十连**/
	EliteRaffleCard10(EPlayType.EliteRaffleCard10),
	
	/**名校抽卡**/
	SchoolRaffleCard(EPlayType.SchoolRaffleCard),
	
	/**名校抽卡,十连**/
	SchoolRaffleCard10(EPlayType.SchoolRaffleCard10);

	private final EPlayType playType;

	

	private EMoneyChangePath(EPlayType playType) {
		this.playType = playType;
	}

	/**
	 * Returns the play type fixed in the constant's declaration, e.g. SchoolRaffleCard10 gives
	 * EPlayType.SchoolRaffleCard10.
	 */
	public EPlayType getPlayType() {
		return playType;
	}
}
