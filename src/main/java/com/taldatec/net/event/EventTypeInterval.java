/*
 * Runtime-retained type annotation giving the range of event type codes a constants holder uses;
 * the default spans 0 to Integer.MAX_VALUE.
 */
package com.taldatec.net.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)   // 描述注解保存的时间范围
@Target(ElementType.TYPE)            // 描述注解的使用范围
public @interface EventTypeInterval {
    int[] value() default {0, 2147483647};
}
