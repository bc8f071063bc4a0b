/*
 * Static helpers: bounded random integers built on ThreadLocalRandom, a chance check layered on
 * them, page slicing of player lists, and a reflective toString for logs.
 */
package com.taldatec.logicserver.util;

import com.taldatec.logicserver.GamePlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 游戏通用工具类（随机数、分页、对象打印）
 */
public class GameUtil {

	private GameUtil() {
	}

	/**
	 * 随机整数，范围[0, bound)；bound不大于0时返回0
	 */
	public static int randomInt(int bound) {
		// Returning early for bound <= 0 keeps nextInt from throwing IllegalArgumentException.
		if (bound <= 0) {
			return 0;
		}
		return ThreadLocalRandom.current().nextInt(bound);
	}

	/**
	 * 随机整数，范围[min, max]（包含两端）
	 */
	public static int randomInt(int min, int max) {
		// Example: randomInt(3, 5) adds randomInt(3) to 3, giving 3, 4 or 5. When max < min the
		// inner bound is <= 0, so min is returned.
		return min + randomInt(max - min + 1);
	}

	/**
	 * 在range中随机，结果落在[0, value)内则命中，如isRandomIn(10000, 500)为5%
	 */
	public static boolean isRandomIn(int range, int value) {
		return randomInt(range) < value;
	}

	/**
	 * 几率判断：value / range，如probability(2500, 10000)为25%
	 */
	public static boolean probability(int value, int range) {
		return isRandomIn(range, value);
	}

	/**
	 * 分页，pageIndex从0开始；超出范围的页返回空列表
	 */
	public static List<GamePlayer> getPage(List<GamePlayer> list, int pageSize, int pageIndex) {
		int from = pageIndex * pageSize;
		// A negative index makes from negative and returns an empty page. Example: size 25,
		// pageSize 10, pageIndex 2 yields items 20 to 24.
		if (from < 0 || from >= list.size()) {
			return new ArrayList<GamePlayer>();
		}
		int to = Math.min(list.size(), from + pageSize);
		// subList is a view, so it is copied into a new ArrayList to detach the page from the
		// source list.
		return new ArrayList<GamePlayer>(list.subList(from, to));
	}

	/**
	 * 对象内容打印（反射列出各字段），供各类toString和日志使用；Map按键值列出，数组值展开
	 */
	public static String toString(Object obj) {
		if (obj == null) {
			return "null";
		}
		if (obj instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
				if (sb.length() > 1) {
					sb.append(", ");
				}
				Object value = entry.getValue();
				// Object arrays go through deepToString so their contents print; primitive arrays
				// do not match instanceof Object[].
				sb.append(entry.getKey()).append("=")
						.append(value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value));
			}
			return sb.append("}").toString();
		}
		// Other objects list their fields reflectively in SHORT_PREFIX_STYLE, for example
		// ClassName[field=value].
		return ReflectionToStringBuilder.toString(obj, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
