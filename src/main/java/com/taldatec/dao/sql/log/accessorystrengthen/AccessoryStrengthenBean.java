/*
 * Holds one accessory strengthen log record: accessories and money consumed, the experience,
 * levels and fight numbers around the strengthen, and the card and accessory concerned. Every
 * field is a plain value with a getter and setter, carried into the SQL map insert and out of its
 * select.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseLogBean;

/*
 * 服装强化
 */
public class AccessoryStrengthenBean extends BaseLogBean{

	/**
	 * Two consumed accessories, for example, give two accessoryId#refId pairs joined by a comma;
	 * the string is stored as set, unchecked.
	 */
	private String costAccessoryIds;//消耗服装id，格式：accessoryId#refId,...
	private String costAccessoryRefIds;//消耗服装配置表id
	private int costMoney;//消耗讨伐符
	/**
	 * curExp and addExp are stored apart; the bean neither sums them nor checks that they agree.
	 */
	private int curExp;//现有经验
	private int addExp;//增加经验
	/**
	 * Levels are kept as given; nothing here requires afterLevel to be at least beforeLevel.
	 */
	private int beforeLevel;//强化前强化等级
	private int afterLevel;//强化后强化等级
	private int beforeFightNum;//当前主角战力
	private int afterFightNum;//当前主角战力
	/**
	 * The card and the strengthened accessory each appear as a long instance id paired with an int
	 * config id.
	 */
	private long equipCardId;//觉醒卡牌id
	private int equipCardRefId;//觉醒卡牌配置表id
	private long accessoryId;//被强化服装id
	private int accessoryRefId;//被强化服装refid
	
	public String getCostAccessoryIds() {
		return costAccessoryIds;
	}
	public void setCostAccessoryIds(String costAccessoryIds) {
		this.costAccessoryIds = costAccessoryIds;
	}
	public String getCostAccessoryRefIds() {
		return costAccessoryRefIds;
	}
	public void setCostAccessoryRefIds(String costAccessoryRefIds) {
		this.costAccessoryRefIds = costAccessoryRefIds;
	}
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public int getCurExp() {
		return curExp;
	}
	public void setCurExp(int curExp) {
		this.curExp = curExp;
	}
	public int getAddExp() {
		return addExp;
	}
	public void setAddExp(int addExp) {
		this.addExp = addExp;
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
	public long getEquipCardId() {
		return equipCardId;
	}
	public void setEquipCardId(long equipCardId) {
		this.equipCardId = equipCardId;
	}
	public int getEquipCardRefId() {
		return equipCardRefId;
	}
	public void setEquipCardRefId(int equipCardRefId) {
		this.equipCardRefId = equipCardRefId;
	}
	public long getAccessoryId() {
		return accessoryId;
	}
	public void setAccessoryId(long accessoryId) {
		this.accessoryId = accessoryId;
	}
	public int getAccessoryRefId() {
		return accessoryRefId;
	}
	public void setAccessoryRefId(int accessoryRefId) {
		this.accessoryRefId = accessoryRefId;
	}	
	
}
