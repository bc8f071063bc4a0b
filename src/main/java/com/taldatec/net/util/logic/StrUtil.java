/*
 * Changes the first character of a string to upper or lower case.
 */
package com.taldatec.net.util.logic;

/**
 * 字符串工具类
 */
public final class StrUtil {
    public static String toUpperCase(String str){
    	// An empty string makes substring throw.
    	String str1 = str.substring(0,1);
    	String str2 = str1.toUpperCase();
    	str = str.replaceFirst(str1, str2);
    	return str;
    }

    public static String toLowerCase(String str){
    	String str1 = str.substring(0,1);
    	String str2 = str1.toLowerCase();
    	str = str.replaceFirst(str1, str2);
    	return str;
    }
}
