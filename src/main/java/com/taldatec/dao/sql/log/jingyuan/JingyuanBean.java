/*
 * Plain data holder for one jingyuan-log row: private fields exposed through getter/setter pairs,
 * on top of what BaseFinanceBean holds.
 */
package com.taldatec.dao.sql.log.jingyuan;

import com.taldatec.dao.sql.log.BaseFinanceBean;

public class JingyuanBean extends BaseFinanceBean {
	private int playType;
	/**
	 * changeNum, oldNum and newNum are stored independently. No setter derives one from the
	 * others, so callers must keep them consistent.
	 */
	private int changeNum;
	private int oldNum;
	private int newNum;
    /**
     * The intParam fields are long despite their names, so their setters accept values beyond the
     * int range.
     */
    private long intParam1;
    private String strParam1;
    private long intParam2;
    private String strParam2;
    private long intParam3;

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
	public int getOldNum() {
		return oldNum;
	}
	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}
	public int getNewNum() {
		return newNum;
	}
	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}
	public long getIntParam1() {
		return intParam1;
	}
	public void setIntParam1(long intParam1) {
		this.intParam1 = intParam1;
	}
	public String getStrParam1() {
		return strParam1;
	}
	public void setStrParam1(String strParam1) {
		this.strParam1 = strParam1;
	}
	public long getIntParam2() {
		return intParam2;
	}
	public void setIntParam2(long intParam2) {
		this.intParam2 = intParam2;
	}
	public String getStrParam2() {
		return strParam2;
	}
	public void setStrParam2(String strParam2) {
		this.strParam2 = strParam2;
	}
	public long getIntParam3() {
		return intParam3;
	}
	public void setIntParam3(long intParam3) {
		this.intParam3 = intParam3;
	}
	
	
}
