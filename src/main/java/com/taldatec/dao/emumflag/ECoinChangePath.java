/*
 * Lists the upgrade actions that change a player's coins. Each constant carries an EPlayType,
 * which getPlayType returns.
 */
package com.taldatec.dao.emumflag;

/**
 * 金币改变方式
 * 
 */
public enum ECoinChangePath {
	CardFoster(EPlayType.CardFoster), // 卡牌养成
	CardLevelUp(EPlayType.CardLevelUp), // 卡牌升级
	CardAdvanced(EPlayType.CardAdvanced), // 卡牌进化
	AccessoryRefine(EPlayType.AccessoryRefine), // 外装精炼
	AccessoryStrengthen(EPlayType.AccessoryStrengthen), // 外装强化
	OutfitStrengthen(EPlayType.OutfitStrengthen), // 饰品加强
	/**
	 * Name differs from its play type: WakeUp maps to EPlayType.CardWakeUp.
	 */
	WakeUp(EPlayType.CardWakeUp), // 觉醒
	ArtifactStrengthen(EPlayType.ArtifactStrengthen), // 神器强化
	ArtifactRefine(EPlayType.ArtifactRefine), // 神器精炼
	FashionStrengthen(EPlayType.FashionStrengthen), // 时装强化
	SuperWeaponStrengthen(EPlayType.SuperWeaponStrengthen), // 圣器强化
	;

	private final EPlayType playType;

	private ECoinChangePath(EPlayType playType) {
		this.playType = playType;
	}

	public EPlayType getPlayType() {
		return playType;
	}
}
