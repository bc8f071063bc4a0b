/*
 * Sets the player's VIP level to the integer in args[1]; a missing or non-numeric argument throws
 * out of gm.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

public class ChangeVipLevel extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        String vipLeval = args[1];
        gamePlayer.roleVipModular.modifyVipLevel(Integer.valueOf(vipLeval));
    }

}
