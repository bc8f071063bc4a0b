/*
 * Carries one card-advance log record on top of the fields in BaseLogBean: the card's advance
 * level and fight number before and after the advance, the costAdvanceBolus and coin spent, and
 * the card's id and ref id. It only holds data; CardAdvanceDao casts its query results to this
 * type.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.taldatec.dao.BaseLogBean;

public class CardAdvanceBean extends BaseLogBean 
{
	/**
	 * Paired with afterAdvanceLevel, so one record shows the level change that a single advance
	 * made.
	 */
	private int beforeAdvanceLevel;
	private int afterAdvanceLevel;
	private int costAdvanceBolus;
	private int costCoin;
	private int cardRefId;
	/**
	 * beforeFightNum and afterFightNum hold the card's fight number around the same advance.
	 */
	private int beforeFightNum;
	private int afterFightNum;
	private long cardId;
	
	public int getCostAdvanceBolus() {
		return costAdvanceBolus;
	}
	public void setCostAdvanceBolus(int costAdvanceBolus) {
		this.costAdvanceBolus = costAdvanceBolus;
	}
	public int getCostCoin() {
		return costCoin;
	}
	public void setCostCoin(int costCoin) {
		this.costCoin = costCoin;
	}
	public int getCardRefId() {
		return cardRefId;
	}
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}
	public int getBeforeFightNum() {
		return beforeFightNum;
	}
	public void setBeforeFightNum(int beforeFightNum) {
		this.beforeFightNum = beforeFightNum;
	}
	public int getAfterFightNum() {
		return afterFightNum;
	}
	public void setAfterFightNum(int afterFightNum) {
		this.afterFightNum = afterFightNum;
	}
	public long getCardId() {
		return cardId;
	}
	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
	public int getBeforeAdvanceLevel() {
		return beforeAdvanceLevel;
	}
	public void setBeforeAdvanceLevel(int beforeAdvanceLevel) {
		this.beforeAdvanceLevel = beforeAdvanceLevel;
	}
	public int getAfterAdvanceLevel() {
		return afterAdvanceLevel;
	}
	public void setAfterAdvanceLevel(int afterAdvanceLevel) {
		this.afterAdvanceLevel = afterAdvanceLevel;
	}

}
