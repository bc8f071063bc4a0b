/*
 * Holds the columns every log row shares: an id, the role concerned, a timestamp, and three
 * numeric and two text spare parameters, all reached through plain accessors. The constructor
 * stamps logDateTime with the current time. Every subclass constructor runs it through the
 * implicit super() call, so each log bean records the moment it was built unless setLogDateTime
 * replaces that time later.
 */
package com.taldatec.dao;

import java.util.Date;

/**
 * 日志Bean基类：所有日志表共有的字段（日志ID、角色ID、日志时间、通用参数）
 */
public class BaseLogBean {

	/**
	 * 日志ID（由数据库生成）
	 */
	private long id;

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 日志生成时间，创建时记为当前时间
	 */
	private Date logDateTime;

	/**
	 * int参数1
	 */
	private long intParam1;

	/**
	 * int参数2
	 */
	private long intParam2;

	/**
	 * int参数3
	 */
	private long intParam3;

	/**
	 * string参数1
	 */
	private String strParam1;

	/**
	 * string参数2
	 */
	private String strParam2;

	public BaseLogBean() {
		this.logDateTime = new Date();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public Date getLogDateTime() {
		return logDateTime;
	}

	public void setLogDateTime(Date logDateTime) {
		this.logDateTime = logDateTime;
	}

	/**
	 * Held as a long, so values beyond the int range fit without truncation.
	 */
	public long getIntParam1() {
		return intParam1;
	}

	public void setIntParam1(long intParam1) {
		this.intParam1 = intParam1;
	}

	public long getIntParam2() {
		return intParam2;
	}

	public void setIntParam2(long intParam2) {
		this.intParam2 = intParam2;
	}

	public long getIntParam3() {
		return intParam3;
	}

	public void setIntParam3(long intParam3) {
		this.intParam3 = intParam3;
	}

	public String getStrParam1() {
		return strParam1;
	}

	public void setStrParam1(String strParam1) {
		this.strParam1 = strParam1;
	}

	public String getStrParam2() {
		return strParam2;
	}

	public void setStrParam2(String strParam2) {
		this.strParam2 = strParam2;
	}
}
