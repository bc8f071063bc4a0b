/*
 * Event naming which activity types to reload, under the given event type.
 */
package com.taldatec.logicserver.event;

import com.google.common.collect.Lists;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.net.event.Event;

import java.util.List;

public class ReloadActivityEvent extends Event{
	
	/**
	 * The constructor replaces this empty list with its argument, so getActivityTypes returns
	 * whatever was passed, including null.
	 */
	private List<EActivityType> activityTypes = Lists.newArrayList();
	
	public ReloadActivityEvent(int eventType, List<EActivityType> activityTypes) {
		super(eventType);
		this.activityTypes = activityTypes;
	}
	
	public List<EActivityType> getActivityTypes() {
		return activityTypes;
	}

}
