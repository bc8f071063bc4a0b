/*
 * Event carrying which kind of reset happened, as an EResetType, under the given event type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.net.event.Event;

public class ResetEvent extends Event {

	private EResetType resetType;
	public ResetEvent(int eventType, EResetType eResetType) {
		super(eventType);
		
		this.resetType = eResetType;
	}
	public EResetType getResetType() {
		return resetType;
	}
	
}
