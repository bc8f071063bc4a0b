/*
 * Holds one outfit strengthen log record on top of the shared BaseLogBean fields: the outfit and
 * the equip card involved, the money spent, and paired before and after values for level and fight
 * number. It is a plain mutable bean. OutfitStrengthenDao's batch insert and queries move it to
 * and from storage through its properties.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.taldatec.dao.BaseLogBean;

public class OutfitStrengthenBean extends BaseLogBean {
	private int outfitRefId;
	private long outfitId;
	private int costMoney;
	private int beforeLevel;
	private int afterLevel;
	private int equipCardRefId;
	private long equipCardId;
	private int beforeFightNum;
	private int afterFightNum;
	/**
	 * Stored as the int value of an EPlayType rather than as the enum. The list query filters on
	 * the same int and passes -1 when no play type is given.
	 */
	private int playType;
	public int getOutfitRefId() {
		return outfitRefId;
	}
	public void setOutfitRefId(int outfitRefId) {
		this.outfitRefId = outfitRefId;
	}
	public long getOutfitId() {
		return outfitId;
	}
	public void setOutfitId(long outfitId) {
		this.outfitId = outfitId;
	}
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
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
	public int getEquipCardRefId() {
		return equipCardRefId;
	}
	public void setEquipCardRefId(int equipCardRefId) {
		this.equipCardRefId = equipCardRefId;
	}
	public long getEquipCardId() {
		return equipCardId;
	}
	public void setEquipCardId(long equipCardId) {
		this.equipCardId = equipCardId;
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
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}

}
