/*
 * Global event that pairs the acting player with a role id and the set of accessory piece ids that
 * changed.
 */
package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;

import java.util.Set;

public class AccessoryPieceChangeEvent extends GlobalEvent {

	private long roleId;
	private Set<Integer> accessoryPieceId;
	public AccessoryPieceChangeEvent(int eventType, long roleId, Set<Integer> accessoryPieceId, 
			GamePlayer player) {
		super(eventType, player);
		
		this.roleId = roleId;
		// Keeps the caller's set reference, not a copy.
		this.accessoryPieceId = accessoryPieceId;
	}
	public long getRoleId() {
		return roleId;
	}
	public Set<Integer> getAccessoryPieceId() {
		return accessoryPieceId;
	}
}
