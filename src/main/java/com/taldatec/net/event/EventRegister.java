package com.taldatec.net.event;

/**
 * 事件注册类
 * 
 *
 */
public interface EventRegister {
    /**
     * 注册事件监听
     * 
     * @param eventListener 事件监听器
     */
    void registListener(EventListener eventListener);

}
