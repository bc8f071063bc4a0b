/*
 * Runtime-retained annotation for types, carrying one client-to-server command enum constant so
 * reflection can read which command a type handles.
 */
package com.taldatec.net.socket.command;

import com.taldatec.logicserver.command.C2S_CommandEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cmd注解
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)
public @interface Cmd {
	C2S_CommandEnum value();

}
