/*
 * Holds one accessory refine log record: what was consumed, the experience added, levels and fight
 * numbers before and after, and the card and accessory concerned. Every field is a plain value
 * with a getter and setter, so the bean only carries data into the SQL map insert and out of its
 * select.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseLogBean;

/*
 * 服装提炼
 */
public class AccessoryRefineBean extends BaseLogBean{

	/**
	 * For example, two consumed accessories give two accessoryId#refId pairs joined by a comma;
	 * the string is stored as set, unchecked.
	 */
	private String costAccessoryIds;//消耗服装id，格式：accessoryId#refId,...
	private String costAccessoryRefIds;//消耗服装配置表id
	private int costMoney;//消耗讨伐符
	private int costAccessoryRefineStone;//消耗提炼石  
	/**
	 * addExp and curExp are separate fields; the bean does not add one to the other or check that
	 * they agree.
	 */
	private int addExp;//增加经验
	private int curExp;//现有经验
	/**
	 * The levels are stored as given; nothing here requires afterLevel to be at least beforeLevel.
	 */
	private int beforeLevel;//强化前强化等级
	private int afterLevel;//强化后强化等级
	private int beforeFightNum;//当前主角战力
	private int afterFightNum;//当前主角战力
	/**
	 * The card and the refined accessory each appear as a long instance id paired with an int
	 * config id.
	 */
	private long equipCardId;//觉醒卡牌id
	private int equipCardRefId;//觉醒卡牌配置表id
	private long accessoryId;//被提炼服装id
	private int accessoryRefId;//被提炼服装refid
	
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
	public int getCostAccessoryRefineStone() {
		return costAccessoryRefineStone;
	}
	public void setCostAccessoryRefineStone(int costAccessoryRefineStone) {
		this.costAccessoryRefineStone = costAccessoryRefineStone;
	}	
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
