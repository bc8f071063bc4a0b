/*
 * Describes one login or logout of an account: client version, device, OS, network, IP and a
 * direction flag, plus the shared log columns. The full constructor replaces the base
 * constructor's timestamp with the given logDateTime, so the event time can differ from the time
 * the bean was built. It never sets roleId, which stays 0 unless it is set afterwards.
 */
package com.taldatec.dao.sql.log.login;

import com.taldatec.dao.BaseLogBean;

import java.util.Date;

/**
 * 登录登出日志
 * 【对应表】t_log_login
 */
public class LoginBean extends BaseLogBean {

	/**
	 * 账号ID
	 */
	private long userId;

	/**
	 * 客户端版本
	 */
	private String appVersion;

	/**
	 * 设备名称
	 */
	private String deviceName;

	/**
	 * 系统信息
	 */
	private String osInfo;

	/**
	 * 网络类型
	 */
	private String networkReachability;

	/**
	 * 登录IP
	 */
	private String ip;

	/**
	 * 类型：1登录，-1登出
	 */
	private int type;

	public LoginBean() {
	}

	public LoginBean(long userId, Date logDateTime, String appVersion, String deviceName, String osInfo,
			String networkReachability, String ip, int type) {
		this.userId = userId;
		// Overwrites the time the base constructor stamped; passing null leaves the row with no
		// time at all.
		setLogDateTime(logDateTime);
		this.appVersion = appVersion;
		this.deviceName = deviceName;
		this.osInfo = osInfo;
		this.networkReachability = networkReachability;
		this.ip = ip;
		this.type = type;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsInfo() {
		return osInfo;
	}

	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}

	public String getNetworkReachability() {
		return networkReachability;
	}

	public void setNetworkReachability(String networkReachability) {
		this.networkReachability = networkReachability;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
