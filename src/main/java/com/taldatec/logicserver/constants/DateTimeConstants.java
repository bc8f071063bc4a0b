/*
 * Formats epoch milliseconds in the JVM default time zone.
 */
package com.taldatec.logicserver.constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间常量
 */
public class DateTimeConstants {

	/**
	 * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getTimeString(long mills) {
		// A fresh formatter per call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mills));
	}
}
