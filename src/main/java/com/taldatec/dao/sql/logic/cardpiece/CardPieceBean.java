/*
 * Holds one role's stock of a card piece: the owning role id, the card reference id, a count and
 * two long time values. The operator type it inherits from BaseBean tells CardPieceDataProvider
 * whether to insert, update or delete it.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.taldatec.dao.BaseBean;

/**
 * 卡牌碎片基础BEAN
 */

public class CardPieceBean extends BaseBean {

	private long roleId;

	private int cardRefId;

	private int num;

	private long effectTime;

	private long effectEndTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(long effectTime) {
		this.effectTime = effectTime;
	}

	public long getEffectEndTime() {
		return effectEndTime;
	}

	public void setEffectEndTime(long effectEndTime) {
		this.effectEndTime = effectEndTime;
	}

}
