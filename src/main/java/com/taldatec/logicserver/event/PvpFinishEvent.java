/*
 * Global event carrying the player plus the role ids of the losing and winning sides of a finished
 * PVP match.
 */
package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;

public class PvpFinishEvent extends GlobalEvent {

	private long loseRoleId;
	private long winRoleId;
	public PvpFinishEvent(int eventType, long loseRoleId, long winRoleId, GamePlayer player) {
		super(eventType, player);
		
		this.loseRoleId = loseRoleId;
		this.winRoleId = winRoleId;
	}
	public long getLoseRoleId() {
		return loseRoleId;
	}
	public long getWinRoleId() {
		return winRoleId;
	}
}
