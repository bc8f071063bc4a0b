package com.taldatec.http.json.protocol;

/**
 * Hello 命令的json参数 (命令不读取任何字段)
 */
public class People {
}
