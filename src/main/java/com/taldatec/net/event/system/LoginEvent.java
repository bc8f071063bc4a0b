/*
 * roleId is set once in the constructor and has no setter; the type code goes to Event.
 */
package com.taldatec.net.event.system;

import com.taldatec.net.event.Event;

/**
 * 角色登录事件，带登录角色的id
 */
public class LoginEvent extends Event {

	private long roleId;

	public LoginEvent(int eventType, long roleId) {
		super(eventType);

		this.roleId = roleId;
	}

	public long getRoleId() {
		return roleId;
	}
}
