/*
 * Event listing the modular types that have just opened, as EOpenModularType values under the
 * given event type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.net.event.Event;

import java.util.List;

public class OpenModularEvent extends Event
{
    /**
     * Package-private field that holds the caller's list reference, not a copy.
     */
    List<EOpenModularType> newOpenModularType;

    public OpenModularEvent(int eventType, List<EOpenModularType> newOpenModularType)
    {
        super(eventType);
        this.newOpenModularType = newOpenModularType;
    }

    public List<EOpenModularType> getNewOpenModularType() {
        return newOpenModularType;
    }
    
}
