/*
 * Fires the same Daily ResetEvent, code 1007, that ChangeTime, RevertTime and PassDay raise,
 * without moving any timer.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.ResetEvent;

public class DailyReset extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        gamePlayer.selfListenerContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));
    }

}
