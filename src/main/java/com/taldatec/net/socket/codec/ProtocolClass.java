package com.taldatec.net.socket.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 说明：协议类注解，保存字段对应的协议类，用于把二进制串转换成Google Protocol Buffer对象
 * 
 */

@Retention(RetentionPolicy.RUNTIME) 
@Target({ ElementType.FIELD })
public @interface ProtocolClass {

	/** 返回Class对象 */
	Class<?> value();
}
