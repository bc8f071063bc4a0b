/*
 * Passes the integer in args[1] to worldBossModular.gmChangeWorldBossLevel; a missing or
 * non-numeric argument throws out of gm.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

public class ChangeWorldBossLevel extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        String level = args[1];
        gamePlayer.worldBossModular.gmChangeWorldBossLevel(Integer.valueOf(level));
    }

}
