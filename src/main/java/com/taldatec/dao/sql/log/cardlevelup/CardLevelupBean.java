/*
 * Holds one card level-up log record as plain mutable fields with getters and setters. Because it
 * extends BaseLogBean, CardLevelupProvider can buffer it alongside other log beans, and
 * CardLevelupDao can insert it as part of a list and return it from queries.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.taldatec.dao.BaseLogBean;

public class CardLevelupBean extends BaseLogBean {
	
	/**
	 * Experience added by this level-up. It is stored as given, alongside the resulting curExp.
	 */
	private int addExp;
	private int curExp;
	/**
	 * Paired with afterLevel. Both are stored as given, and nothing here checks how they relate.
	 */
	private int beforeLevel;
	private int afterLevel;
	private int costMoney;
	/**
	 * Before and after values are kept as a pair, like the level fields.
	 */
	private int beforeFightNum;
	private int afterFightNum;
	/**
	 * cardRefId is an int while cardId is a long, so the two identifiers are separate values and
	 * cannot be swapped for each other.
	 */
	private int cardRefId;
	private long cardId;
	
	public int getAddExp() {
		return addExp;
	}
	public void setAddExp(int addExp) {
		this.addExp = addExp;
	}
	public int getCurExp() {
		return curExp;
	}
	public void setCurExp(int curExp) {
		this.curExp = curExp;
	}
	public int getBeforeLevel() {
		return beforeLevel;
	}
	public void setBeforeLevel(int beforeLevel) {
		this.beforeLevel = beforeLevel;
	}
	public int getAfterLevel() {
		return afterLevel;
	}
	public void setAfterLevel(int afterLevel) {
		this.afterLevel = afterLevel;
	}
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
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
	public int getCardRefId() {
		return cardRefId;
	}
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}
	public long getCardId() {
		return cardId;
	}
	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
}
