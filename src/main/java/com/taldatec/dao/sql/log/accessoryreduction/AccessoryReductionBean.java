/*
 * Holds one accessory reduction log record: the accessory instance and config entry broken down,
 * the money spent and the awards, as plain fields with getters and setters.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.taldatec.dao.BaseLogBean;

/*
 * 服装分解
 */
public class AccessoryReductionBean extends BaseLogBean{

	private long accessoryId;//服装id
	private int accessoryRefId;//服装配置表id
	private int costMoney;//消耗讨伐符
	/**
	 * Kept as one string exactly as set; the bean does not parse or check its entries.
	 */
	private String awards;//分解奖励，概率score#itemRefId#num@.....
	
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
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	
}
