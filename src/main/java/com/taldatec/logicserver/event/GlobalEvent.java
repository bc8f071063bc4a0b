/*
 * Base event that ties an event type to the player it concerns; subclasses add their own payload
 * fields on top of it.
 */
package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.event.Event;

public class GlobalEvent extends Event {
	// The event holder
	public GamePlayer gamePlayer;

	public GlobalEvent(int eventType, GamePlayer gamePlayer) {
		super(eventType); 
		this.gamePlayer = gamePlayer;
	}

	public GamePlayer getGamePlayer() {
		return gamePlayer;
	}

}
