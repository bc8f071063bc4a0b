/*
 * Holds one card product-cost log record with getters and setters. CardProductCostProvider buffers
 * it as a BaseLogBean, and CardProductCostDao inserts it in batches and returns it from queries.
 */
package com.taldatec.dao.sql.log.cardproductcost;

import com.taldatec.dao.BaseLogBean;

public class CardProductCostBean extends BaseLogBean {

	/**
	 * The no-argument constructor leaves every field at zero.
	 */
	public CardProductCostBean(){}
	/**
	 * Fills every field in one call. roleId goes through the inherited setter because that field
	 * belongs to BaseLogBean.
	 */
	public CardProductCostBean(long roleId, long cardId, int cardRefId, int level, int advancedLevel, int playType, int changeNum){
		this.setRoleId(roleId);
		this.cardId = cardId;
		this.cardRefId = cardRefId;
		this.level = level;
		this.advancedLevel = advancedLevel;
		this.playType = playType;
		this.changeNum = changeNum;
	}
	
	private long cardId;
	private int cardRefId;
	private int level;
	private int advancedLevel;
	/**
	 * Stored as a raw int. The DAO compares it against EPlayType.getValue(), with -1 meaning no
	 * play-type filter.
	 */
	private int playType;
	private int changeNum;

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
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

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}

}
