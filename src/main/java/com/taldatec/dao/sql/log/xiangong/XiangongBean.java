/*
 * Carries one log row on top of BaseFinanceBean, adding a source type and change, old and new
 * counts, and overriding the parent's three long and two string parameter accessors so those
 * values are stored in this bean's own fields.
 */
package com.taldatec.dao.sql.log.xiangong;

import com.taldatec.dao.sql.log.BaseFinanceBean;

/**
 * 修行日志
 */
public class XiangongBean extends BaseFinanceBean {

	private int playType; // 来源类型

	/**
	 * The three counts are set independently; no setter keeps newNum tied to oldNum and changeNum.
	 */
	private int changeNum; // 变更值

	private int oldNum; // 原始值

	private int newNum; // 新值

	/**
	 * The numbered parameters are longs despite their names, and each overriding accessor below
	 * reads or writes this class's field rather than any storage in the parent.
	 */
	private long intParam1; // int参数1

	private String strParam1; // string参数1

	private long intParam2; // int参数2
	private String strParam2; // string参数2
	private long intParam3; // int参数3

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

	@Override
	public long getIntParam1() {
		return intParam1;
	}

	@Override
	public void setIntParam1(long intParam1) {
		this.intParam1 = intParam1;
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
	public long getIntParam2() {
		return intParam2;
	}

	@Override
	public void setIntParam2(long intParam2) {
		this.intParam2 = intParam2;
	}

	@Override
	public String getStrParam2() {
		return strParam2;
	}

	@Override
	public void setStrParam2(String strParam2) {
		this.strParam2 = strParam2;
	}

	@Override
	public long getIntParam3() {
		return intParam3;
	}

	@Override
	public void setIntParam3(long intParam3) {
		this.intParam3 = intParam3;
	}

	
}
