package com.taldatec.net.event.system;

import com.taldatec.net.event.EventTypeInterval;

/**
 * Event types in this interface fall within 0 to 1000.
 */
@EventTypeInterval(value = {0, 1000})
public interface SystemEventType {

    /**
     * 登陆事件
     */
    int LOGIN = 1;

    /**
     * 登出事件
     */
    int LOGOUT = 2;

}
