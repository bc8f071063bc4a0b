/*
 * Event that carries only the id of a dismissed gang, under the given event type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.Event;

public class DismissGangEvent extends Event {

	private long gangId;
	public DismissGangEvent(int eventType, long gangId) {
		super(eventType);
		
		this.gangId = gangId;
	}
	public long getGangId() {
		return gangId;
	}
}
