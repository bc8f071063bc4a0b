/*
 * Holds one card wake-up log record. It records the money and wake-up bolus spent, the wake-up
 * level and state level, the card's id and reference id, and the fight numbers before and after.
 * CardWakeupProvider buffers these beans, and the DAO writes them in batches or reads them back
 * through these getters and setters.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.taldatec.dao.BaseLogBean;

public class CardWakeupBean extends BaseLogBean {
	
	private int costMoney;//t_log_card_wakeup
	private int costWakeUpBolus;//t_log_card_wakeup
	private int wakeUpLevel;//t_log_card_wakeup
	private int wakeUpStateLevel;//t_log_card_wakeup
	/**
	 * The card id is a long, while the reference id below is an int, matching the card-reduction
	 * bean's types for the same two values.
	 */
	private long cardId;//t_log_card_wakeup
	private int cardRefId;//t_log_card_wakeup
	/**
	 * Kept alongside afterFightNum so that one log row holds both values.
	 */
	private int beforeFightNum;//t_log_card_wakeup
	private int afterFightNum;//t_log_card_wakeup
	
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public int getCostWakeUpBolus() {
		return costWakeUpBolus;
	}
	public void setCostWakeUpBolus(int costWakeUpBolus) {
		this.costWakeUpBolus = costWakeUpBolus;
	}
	public int getWakeUpLevel() {
		return wakeUpLevel;
	}
	public void setWakeUpLevel(int wakeUpLevel) {
		this.wakeUpLevel = wakeUpLevel;
	}
	public int getWakeUpStateLevel() {
		return wakeUpStateLevel;
	}
	public void setWakeUpStateLevel(int wakeUpStateLevel) {
		this.wakeUpStateLevel = wakeUpStateLevel;
	}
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
	
	
	
	
	

}
