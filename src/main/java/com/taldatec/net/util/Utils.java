/*
 * Small helpers: IPv4 text to a number, and the MD5 of the user name followed by the password.
 */
package com.taldatec.net.util;

/**
 * eRating接口用到的工具方法
 */
public class Utils {

	/**
	 * 点分IPv4地址转为无符号整数，如 "127.0.0.1" -> 2130706433
	 */
	public static long ip2num(String ip) {
		String[] parts = ip.split("\\.");
		long num = 0;
		for (String part : parts) {
			num = (num << 8) | (Long.parseLong(part) & 0xff);
		}
		return num;
	}

	/**
	 * 存储用的密码：用户名加密码的MD5(32位)，明文密码不发送
	 */
	public static String getStorePwd(String userName, String pwd) {
		return MD5Util.createMD5String(userName + pwd);
	}
}
