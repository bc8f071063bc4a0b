/*
 * Event that carries only the id of an added card, under the given event type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.Event;

public class AddCardEvent extends Event {

	private long cardId;
	public AddCardEvent(int eventType, long cardId) {
		super(eventType);
		this.cardId = cardId;
	}
	public long getCardId() {
		return cardId;
	}
}
