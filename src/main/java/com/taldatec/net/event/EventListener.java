/*
 * Base for event handlers: each instance subscribes to one fixed event type and may be tagged with
 * a module type so ListenerContext can drop it when that module is removed.
 */
package com.taldatec.net.event;

/**
 * Event监听器
 * 需要关注某类事件时,需要实现此类并且绑定到玩家的listenerRegister上
 * 
 *
 */
public abstract class EventListener {

    /**
     * 关注的Event的EventType
     */
    public final int eventType;

    /**
     * 绑定的功能模块类型：便于功能模块卸载时方便清除关联的事件
     */
    public int modularType;

    public EventListener(final int eventType) {
        this.eventType = eventType;
    }

    /**
     * 绑定modularType
     * 
     * @param modularType 绑定的模块类型
     * @return EventListener EventListener实例
     */
    public EventListener bindModularType(final int modularType) {
        this.modularType = modularType;
        return this;
    }

    public abstract void onEvent(Event event);

}
