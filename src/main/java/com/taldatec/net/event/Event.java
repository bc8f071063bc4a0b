/*
 * Carries only an integer type code, which ListenerContext uses to pick the listeners that receive
 * it.
 */
package com.taldatec.net.event;

/**
 * 事件
 *
 */
public class Event {

    /**
     * 消息事件编号
     */
    public final int eventType;

    public Event(final int eventType) {
        this.eventType = eventType;
    }
}
