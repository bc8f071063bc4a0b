/*
 * Server-wide counters and increasing id sequences kept on a shared system player, plus access to
 * that player.
 */
package com.taldatec.logicserver.modular.serverplayer;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;

public interface IServerPlayerModular {
    
    public GamePlayer getServerPlayer();

    void addGlobalCount(RoleSurplusType roleSurplusType, int i);

    int getGlobalCount(RoleSurplusType roleSurplusType);

    long getIncreaseWorldBossPkId();
	
	long getIncreaseExorcismBotPkId();
}
