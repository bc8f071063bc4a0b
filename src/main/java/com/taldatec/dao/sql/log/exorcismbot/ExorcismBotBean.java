/*
 * Holds one log record about a bot: the bot id, an operation code, a timestamp and three long plus
 * two string parameters. It is carried as a BaseLogBean, so the provider can batch it and the DAO
 * can insert it by statement name.
 */
package com.taldatec.dao.sql.log.exorcismbot;

import com.taldatec.dao.BaseLogBean;

import java.util.Date;

public class ExorcismBotBean extends BaseLogBean{
	private long id;	
	private long botId;
	private int operation;
	/**
	 * The record's timestamp, read and written only through getLodDataTime and setLodDataTime in
	 * this class.
	 */
	private Date lodDataTime;
	private long intParam1;
	private long intParam2;
	private long intParam3;
	private String strParam1;
	private String strParam2;
	
    public ExorcismBotBean() {
    }

    /**
     * Stamps lodDataTime with the current time at construction; the no-argument constructor leaves
     * it null, so a bean built that way has no time until setLodDataTime is called.
     */
    public ExorcismBotBean(long botId, int operation){
    	this.botId = botId;
    	this.operation =operation;
    	this.lodDataTime = new Date();
    }
	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getBotId() {
		return botId;
	}

	public void setBotId(long botId) {
		this.botId = botId;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public Date getLodDataTime() {
		return lodDataTime;
	}

	public void setLodDataTime(Date lodDataTime) {
		this.lodDataTime = lodDataTime;
	}
	
	@Override
	public long getIntParam1() {
		return this.intParam1;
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
