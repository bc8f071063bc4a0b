/*
 * Holds one card-reduction log record: money spent, the card's id and reference id, and the awards
 * as one string. The DAO's batch insert and single-row query read and fill it through these
 * getters and setters.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.taldatec.dao.BaseLogBean;

public class CardReductionBean extends BaseLogBean {
	
    private int costMoney;//t_log_card_reduction
    private int cardRefId;//t_log_card_reduction
    private String awards;//t_log_card_reduction
    private long cardId;//t_log_card_reduction
	
    public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public int getCardRefId() {
		return cardRefId;
	}
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public long getCardId() {
		return cardId;
	}
	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
	
	

}
