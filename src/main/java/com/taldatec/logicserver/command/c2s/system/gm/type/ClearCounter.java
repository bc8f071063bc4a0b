/*
 * Calls gmClear on the player's roleDropCountModular; no argument is read.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

public class ClearCounter extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        gamePlayer.roleDropCountModular.gmClear();
    }

}
