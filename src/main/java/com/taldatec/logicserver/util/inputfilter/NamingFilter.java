package com.taldatec.logicserver.util.inputfilter;

import java.util.regex.Pattern;

public class NamingFilter {

    /*****************************
     * 检查名称中是否包含特殊字符
     */
    public static boolean checkContainSpecialWord(String name) {
        String regEx = "[^\\u0000-\\uFFFF]|[\"`!@#$%^&*()+=|{}':;'\\[\\]<>/?！@#￥%……&*（）——+|{}；：”“’？\\t\\n\\r]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(name).find();
    }
}
