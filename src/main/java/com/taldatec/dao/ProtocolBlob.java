/*
 * Tags a field with a protobuf generated message class, kept at run time for reflective reading.
 */
package com.taldatec.dao;

import com.google.protobuf.GeneratedMessage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtocolBlob {

	public Class<? extends GeneratedMessage> value();

}
