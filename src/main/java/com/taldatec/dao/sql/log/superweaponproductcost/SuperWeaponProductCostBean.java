/*
 * Log record holder with private fields and plain getters and setters; the DAO's batch insert
 * carries these records, and its lookups return them.
 */
package com.taldatec.dao.sql.log.superweaponproductcost;

import com.taldatec.dao.BaseLogBean;

/**
 * @ClassName: SuperWeaponProductCostBean 
 */
@SuppressWarnings("rawtypes")
public class SuperWeaponProductCostBean extends BaseLogBean {
	private long		pkId;
	private int			refId;
	private int			strengthenLevel;

	/**
	 * These are primitive ints, so a record whose fields were never set still carries 0 for them
	 * rather than null.
	 */
	private int playType;
	
	private int changeNum;
	
	private long intParam1;
	
	private long intParam2;
	
	private long intParam3;
	
	private String strParam1;
	
	private String strParam2;
	
	public long getPkId() {
		return pkId;
	}
	public void setPkId(long pkId) {
		this.pkId = pkId;
	}
	public int getRefId() {
		return refId;
	}
	public void setRefId(int refId) {
		this.refId = refId;
	}
	
	public int getStrengthenLevel () {
		return strengthenLevel;
	}
	
	public void setStrengthenLevel (int strengthenLevel) {
		this.strengthenLevel  = strengthenLevel;
	}
	
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public int getChangeNum() {
		return changeNum;
	}
	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}
	/**
	 * From here down, the accessors override ones declared in BaseLogBean and read and write only
	 * this class's own fields, so a value set through a BaseLogBean reference lands here.
	 */
	@Override
	public long getIntParam1() {
		return intParam1;
	}
	@Override
	public void setIntParam1(long intParam1) {
		this.intParam1 = intParam1;
	}
	@Override
	public long getIntParam2() {
		return intParam2;
	}
	@Override
	public void setIntParam2(long intParam2) {
		this.intParam2 = intParam2;
	}
	@Override
	public long getIntParam3() {
		return intParam3;
	}
	@Override
	public void setIntParam3(long intParam3) {
		this.intParam3 = intParam3;
	}
	@Override
	public String getStrParam1() {
		return strParam1;
	}
	@Override
	public void setStrParam1(String strParam1) {
		this.strParam1 = strParam1;
	}
	@Override
	public String getStrParam2() {
		return strParam2;
	}
	@Override
	public void setStrParam2(String strParam2) {
		this.strParam2 = strParam2;
	}
	
	
	
}
