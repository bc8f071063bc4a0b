/*
 * Holds one account row: credentials, account type and VIP level, state, the client details last
 * reported, and the last login address and time. Only the no-argument constructor exists, so every
 * string and the login time start as null and the numbers at zero.
 */
package com.taldatec.dao.sql.logic.user;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 账号实体
 * 【对应表】t_game_user
 */
public class UserBean extends BaseBean {

	/**
	 * 账号ID
	 */
	private long userId;

	/**
	 * 账号名
	 */
	private String userName;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 账号类型
	 */
	private int userType;

	/**
	 * VIP等级
	 */
	private int vipLevel;

	/**
	 * 账号状态
	 */
	private byte state;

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
	 * 客户端MAC
	 */
	private String clientMac;

	/**
	 * 最后登录IP
	 */
	private String lastLoginIp;

	/**
	 * 最后登录时间
	 */
	private Date lastLoginTime;

	public UserBean() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The value is stored and returned exactly as given; nothing here hashes or compares it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public byte getState() {
		return state;
	}

	/**
	 * A byte, so state codes range from -128 to 127.
	 */
	public void setState(byte state) {
		this.state = state;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * appVersion, deviceName, osInfo and networkReachability match the same-named String fields of
	 * LoginBean. Copying one bean to the other is a field-by-field set with matching types.
	 */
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

	public String getClientMac() {
		return clientMac;
	}

	public void setClientMac(String clientMac) {
		this.clientMac = clientMac;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	/**
	 * Held as a String with no format check, so both IPv4 and IPv6 text fit.
	 */
	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
