/*
 * Mutable per-role card record carried between the card SQL statements and game logic. It holds
 * identity fields (role, primary key, game area), progression fields (level, advanced level,
 * quality, experience, card set id) and the resource costs for strengthening, evolving and
 * awakening. Apart from plain accessors, only getQualityType adds behaviour, mapping the stored
 * quality int through QualityType.valueOf. positionId and rangedId start at -1 rather than 0 on a
 * fresh bean.
 */
package com.taldatec.dao.sql.logic.card;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.QualityType;

/**
 * 
 * @ClassName: CardBean
 * @Description: 卡牌实体对象
 * 
 */
public class CardBean extends BaseBean {

	/**
	 * @Fields roleId : 角色ID
	 */
	private long roleId;
	/**
	 * @Fields PKId : 卡牌PK
	 */
	private long PKId;

	/**
	 * @Fields gameAreaId : 游戏大区ID
	 */
	private long gameAreaId;
	/**
	 * @Fields positionId : position ID
	 */
	private int positionId = -1;
	/**
	 * @Fields rangedId : ranged ID
	 */
	private int rangedId = -1;

	/**
	 * @Fields level : 卡牌等级
	 */
	private int level;
	/**
	 * @Fields advancedLevel : 卡牌突破等级
	 */
	private int advancedLevel;
	/**
	 * @Fields quality : 品质
	 */
	private int quality;
	/**
	 * @Fields exp : 经验值
	 */
	private int exp;
    /**
     * @Fields cardRefId : 卡牌集合id
     */
	private int cardRefId;
	/**
	 * 本卡牌强化耗费铜钱
	 */
	private int costMoney;

	/**
	 * 本卡牌强化耗费培养仙丹数量
	 */
	private int costFostBolus;

	/**
	 * 本卡牌强化耗费突破仙丹数量
	 */
	private int costAdvancedBolus;

	/**
	 * 本卡牌强化耗费同技能卡牌数量
	 */
	private int costAdvanceCards;

	/**
	 * 本卡牌进化耗费天命石数量
	 */
	private int costDestinyStone;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getPKId() {
		return PKId;
	}

	/**
	 * The parameter is spelled pKId, so the unqualified assignment reaches the PKId field, and
	 * renaming the parameter to PKId would turn this into a self-assignment.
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

	/**
	 * Returns -1 until set, as does getRangedId, so a new bean never reports 0 here by default.
	 */
	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getRangedId() {
		return rangedId;
	}

	public void setRangedId(int rangedId) {
		this.rangedId = rangedId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getAdvancedLevel() {
		return advancedLevel;
	}

	public void setAdvancedLevel(int advancedLevel) {
		this.advancedLevel = advancedLevel;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	/**
	 * The cost fields default to 0 and are only stored and returned; the bean does no arithmetic
	 * on them.
	 */
	public int getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}

	public int getCostFostBolus() {
		return costFostBolus;
	}

	public void setCostFostBolus(int costFostBolus) {
		this.costFostBolus = costFostBolus;
	}

	public int getCostAdvancedBolus() {
		return costAdvancedBolus;
	}

	public void setCostAdvancedBolus(int costAdvancedBolus) {
		this.costAdvancedBolus = costAdvancedBolus;
	}

	public int getCostAdvanceCards() {
		return costAdvanceCards;
	}

	public void setCostAdvanceCards(int costAdvanceCards) {
		this.costAdvanceCards = costAdvanceCards;
	}

	public int getCostDestinyStone() {
		return costDestinyStone;
	}

	public void setCostDestinyStone(int costDestinyStone) {
		this.costDestinyStone = costDestinyStone;
	}

	/**
	 * Derived on every call from the stored int, so it follows setQuality at once with no cached
	 * copy; the mapping itself lives entirely in QualityType.valueOf.
	 */
	public QualityType getQualityType() {
		return QualityType.valueOf(getQuality());
	}

	/**
	 * 本卡牌觉醒耗费培养仙丹数量
	 */
	private int costWakeUpBolus;

	/**
	 * 本卡牌觉醒耗费同技能卡牌数量
	 */
	private int costWakeUpCards;

	/**
	 * 本卡牌觉醒耗费铜钱
	 */
	private int costWakeUpMoney;

	/**
	 * The three wake-up cost fields are declared below the other accessors but are ordinary bean
	 * properties like the rest, defaulting to 0.
	 */
	public int getCostWakeUpBolus() {
		return costWakeUpBolus;
	}

	public void setCostWakeUpBolus(int costWakeUpBolus) {
		this.costWakeUpBolus = costWakeUpBolus;
	}

	public int getCostWakeUpCards() {
		return costWakeUpCards;
	}

	public void setCostWakeUpCards(int costWakeUpCards) {
		this.costWakeUpCards = costWakeUpCards;
	}

	public int getCostWakeUpMoney() {
		return costWakeUpMoney;
	}

	public void setCostWakeUpMoney(int costWakeUpMoney) {
		this.costWakeUpMoney = costWakeUpMoney;
	}

}
