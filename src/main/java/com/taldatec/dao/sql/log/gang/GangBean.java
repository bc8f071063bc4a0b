/*
 * Holds one gang log record: gang id, level, leader id, operation code, a timestamp and three long
 * plus two string parameters. It exposes these through the BaseLogBean accessors used for batching
 * and insertion.
 */
package com.taldatec.dao.sql.log.gang;

import com.taldatec.dao.BaseLogBean;

import java.util.Date;

public class GangBean extends BaseLogBean {
	private long id;
	private long gangId; // 帮派ID
	private int gangLevel; // 帮派等级
	private Date logDateTime; // 日志生成时间
	private long gangLeaderId; // 帮主ID
	private long intParam1;
	private long intParam2;
	private long intParam3;
	private String strParam1;
	private String strParam2;
	private int operation;
	

	public GangBean() {
	}

	/**
	 * Stamps logDateTime with the current time; the no-argument constructor leaves it null until
	 * setId or setLogDateTime is called.
	 */
	public GangBean(long gangId,int gangLevel,long gangLeaderId,int operation) {
		this.gangId = gangId;
		this.gangLevel = gangLevel;
		this.gangLeaderId = gangLeaderId;
		this.operation = operation;
		this.logDateTime = new Date();
	}

	@Override
	public long getId() {
		return this.id;
	}

	/**
	 * Besides storing the id, this overwrites logDateTime with the current time. Calling setId
	 * after setLogDateTime replaces the time that was set, so setLogDateTime must come last to
	 * keep a chosen time.
	 */
	@Override
	public void setId(long id) {
		this.logDateTime = new Date();
		this.id = id;

	}

	public long getGangId() {
		return gangId;
	}

	public void setGangId(long gangId) {
		this.gangId = gangId;
	}

	public int getGangLevel() {
		return gangLevel;
	}
	public void setGangLevel(int gangLevel) {
		this.gangLevel = gangLevel;
	}
	
	/**
	 * Overrides the BaseLogBean accessor, so code that works with the base type reads this field.
	 */
	@Override
	public Date getLogDateTime() {
		return logDateTime;
	}
	
	@Override
	public void setLogDateTime(Date logDateTime) {
		this.logDateTime = logDateTime;
	}

	public long getGangLeaderId() {
		return gangLeaderId;
	}
	public void setGangLeaderId(long gangLeaderId) {
		this.gangLeaderId = gangLeaderId;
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

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}
	
	
}
