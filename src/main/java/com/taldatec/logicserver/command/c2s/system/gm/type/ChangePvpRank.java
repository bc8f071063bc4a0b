/*
 * Swaps the caller's arena rank with the role at the rank given in args[1], then counts one arena
 * challenge as used.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;

public class ChangePvpRank extends AbstractGM {

	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {
        PvpRankManager pvpRankManager = PvpRankManager.getInstance();
        // The rank position comes from args[1], and the role currently holding that position is
        // the one swapped with.
        long otherRoleId = pvpRankManager.getRoleIdByRankLocal(ERankingType.Arena, Integer.valueOf(args[1]));
		pvpRankManager.exchangeRank(gamePlayer, gamePlayer.getJoinGameRoleId(), otherRoleId);
		gamePlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.ArenaChallenge,1,1);
	}
}
