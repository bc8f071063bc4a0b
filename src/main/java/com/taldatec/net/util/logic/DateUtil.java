/*
 * Date helpers built around a game day that starts at a chosen hour:minute instead of midnight.
 * getGameDay shifts an instant back by that offset in the system zone and takes its date. The
 * week, elapsed-day and day-change methods all compare those dates.
 */
package com.taldatec.net.util.logic;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类。"游戏日"以每天 hour:minute 为分界，而不是零点
 */
public final class DateUtil {

	/**
	 * 今天指定时刻的毫秒数，时刻格式 "HH:mm" 或 "HH:mm:ss"
	 */
	public static long getCurDayMills(String time) {
		String[] parts = time.trim().split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
		// Missing minute or second parts default to 0, so "5" means 05:00:00 today.
		calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
		calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static String getDateFormatStr(Date date, String pattern) {
		// A fresh formatter on each call, formatting in the default zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateFromatStr(Date date) {
		return getDateFormatStr(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 小时 "HH"
	 */
	public static String getHour(Date date) {
		return getDateFormatStr(date, "HH");
	}

	/**
	 * 分钟 "mm"
	 */
	public static String getMinute(Date date) {
		return getDateFormatStr(date, "mm");
	}

	/**
	 * 游戏日是星期几：1 周一 ... 7 周日
	 */
	public static int getGameWeek(Date date, int hour, int minute) {
		return getGameDay(date, hour, minute).getDayOfWeek().getValue();
	}

	/**
	 * 从begin到end经过的游戏日数，同一游戏日为1，次日为2
	 */
	public static int getThroughDay(Date begin, Date end, int hour, int minute) {
		// e.g. with a 05:00 boundary, 04:00 and 06:00 on one calendar date fall in consecutive
		// game days, giving 2.
		return (int) ChronoUnit.DAYS.between(getGameDay(begin, hour, minute), getGameDay(end, hour, minute)) + 1;
	}

	/**
	 * 两个时间是否处于不同的游戏日
	 */
	public static boolean isNextDay(Date date1, Date date2, int hour, int minute) {
		return !getGameDay(date1, hour, minute).equals(getGameDay(date2, hour, minute));
	}

	/**
	 * 距下一个整分钟的毫秒数
	 */
	public static long secondMillsBeforeNextMinute() {
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Cutting to the minute and then adding one gives the next minute boundary; at
		// 12:00:30.250 the result is 29750.
		calendar.add(Calendar.MINUTE, 1);
		return calendar.getTimeInMillis() - now;
	}

	/**
	 * 时间所属的游戏日：往前推 hour:minute 后的日期
	 */
	private static LocalDate getGameDay(Date date, int hour, int minute) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault())
				.minusHours(hour).minusMinutes(minute).toLocalDate();
	}
}
