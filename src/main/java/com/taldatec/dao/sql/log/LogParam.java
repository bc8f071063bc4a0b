/*
 * Holds two string and three int parameters for a log entry, set and read through plain accessors.
 * clearLogStr puts every field back to its default so one instance can be reused between entries.
 */
package com.taldatec.dao.sql.log;

public class LogParam {

	private String logStrParam1;

	private String logStrParam2;

	private int logIntParam1;

	private int logIntParam2;

	private int logIntParam3;

	public String getLogStrParam1() {
		return logStrParam1;
	}

	public void setLogStrParam1(String logStrParam1) {
		this.logStrParam1 = logStrParam1;
	}

	public String getLogStrParam2() {
		return logStrParam2;
	}

	public void setLogStrParam2(String logStrParam2) {
		this.logStrParam2 = logStrParam2;
	}

	public int getLogIntParam1() {
		return logIntParam1;
	}

	public void setLogIntParam1(int logIntParam1) {
		this.logIntParam1 = logIntParam1;
	}

	public int getLogIntParam2() {
		return logIntParam2;
	}

	public void setLogIntParam2(int logIntParam2) {
		this.logIntParam2 = logIntParam2;
	}

	public int getLogIntParam3() {
		return logIntParam3;
	}

	public void setLogIntParam3(int logIntParam3) {
		this.logIntParam3 = logIntParam3;
	}
	
	/**
	 * Despite its name, this resets all five fields, the ints included, to the null and 0 values a
	 * new instance starts with.
	 */
	public void clearLogStr() {
		logStrParam1 = null;
		logStrParam2 = null;
		logIntParam1 = 0;
		logIntParam2 = 0;
		logIntParam3 = 0;
	}
}
