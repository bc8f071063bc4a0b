/*
 * roleId is set once in the constructor and has no setter; the type code goes to Event.
 */
package com.taldatec.net.event.system;

import com.taldatec.net.event.Event;

/**
 * 角色登出事件，带登出角色的id
 */
public class LogoutEvent extends Event {

	private long roleId;

	public LogoutEvent(int eventType, long roleId) {
		super(eventType);

		this.roleId = roleId;
	}

	public long getRoleId() {
		return roleId;
	}
}
