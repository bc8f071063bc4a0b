/*
 * Converts int arrays and comma-separated number text into List<Integer>.
 */
package com.taldatec.net.util.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 */
public final class CollectionUtil {

	public static List<Integer> intArrayToList(int[] array) {
		// Sized to the array up front; a null array throws.
		List<Integer> list = new ArrayList<Integer>(array.length);
		for (int value : array) {
			list.add(value);
		}
		return list;
	}

	/**
	 * 解析逗号分隔的整数串，如 "101,102,"；null或空串得到空列表
	 */
	public static List<Integer> parseStrToIntList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (str == null) {
			return list;
		}
		for (String s : str.split(",")) {
			// Blank pieces are skipped, so " 101, ,102," gives [101, 102]; a piece that is not a
			// number throws NumberFormatException.
			if (!s.trim().isEmpty()) {
				list.add(Integer.parseInt(s.trim()));
			}
		}
		return list;
	}
}
