/*
 * Time helpers on the default time zone: parse one fixed pattern, build today's hour:minute, and
 * compute the next daily refresh moment.
 */
package com.taldatec.net.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 日期工具类
 */
public class DateUtils {

	private static final Logger logger = Logger.getLogger(DateUtils.class);

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss" 格式的时间，格式错误时返回null
	 */
	public static Date getDate(String dateStr) {
		try {
			// A new formatter on each call, so no SimpleDateFormat instance, which is not
			// thread-safe, is shared between threads.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
		} catch (ParseException e) {
			logger.error("时间格式错误：" + dateStr, e);
			return null;
		}
	}

	/**
	 * 今天的 hour:minute:00
	 */
	public static Date getHHMM2Today(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so an hour of 25 rolls over into tomorrow at 01:00
		// instead of throwing.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 下一次 hour:minute 刷新的时间(毫秒)：今天未到则为今天，已过则为明天
	 */
	public static long getRefreshTime(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getHHMM2Today(hour, minute));
		// Equality counts as already passed, so a call made exactly at 04:00 for (4, 0) returns
		// tomorrow's 04:00.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}
}
