/*
 * Converts between JSON text and objects with fastjson: json2Obj parses into the generic type
 * given by a TypeReference, and obj2Json serializes through a serializer that carries the given
 * property filters.
 */
package com.taldatec.net.util.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeWriter;

/**
 * FastJson工具类
 */
public class FastJsonTool {

	public static <T> T json2Obj(String jsonStr, TypeReference<T> typeReference) {
		T obj = null;
		try {
			// Any parse failure is printed and swallowed, so the caller gets null.
			obj = JSON.parseObject(jsonStr, typeReference);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static String obj2Json(Object obj, PropertyFilter... filters) {
		SerializeWriter out = new SerializeWriter();
		JSONSerializer serializer = new JSONSerializer(out);
		for (PropertyFilter filter : filters) {
			serializer.getPropertyFilters().add(filter);
		}
		serializer.write(obj);
		char[] chs = out.toCharArray();
		return new String(chs, 0, chs.length);
	}

}
