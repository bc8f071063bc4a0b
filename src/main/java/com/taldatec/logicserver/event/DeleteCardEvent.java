/*
 * Event that carries only the id of a deleted card, under the given event type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.Event;

public class DeleteCardEvent extends Event {

	private long cardId;
	public DeleteCardEvent(int eventType, long cardId) {
		super(eventType);
		
		this.cardId = cardId;
	}
	public long getCardId() {
		return cardId;
	}
}
