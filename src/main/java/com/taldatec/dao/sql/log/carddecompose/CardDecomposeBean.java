/*
 * Carries one card-decompose log record on top of BaseLogBean: the card's id and ref id and the
 * awards it gave, held together as a single string.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.taldatec.dao.BaseLogBean;

public class CardDecomposeBean extends BaseLogBean 
{
	private int cardRefId;
	private long cardId;
	private String awards;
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
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}

}
