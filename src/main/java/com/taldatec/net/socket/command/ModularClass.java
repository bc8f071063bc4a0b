/*
 * Runtime-retained annotation for types that names one associated class, leaving its meaning to
 * whatever reads it by reflection.
 */
package com.taldatec.net.socket.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 *<p>Title            : ModularClass.java</p>
 * <p>Description      : 模块成员注解</p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModularClass {

	Class<?> value();

}
