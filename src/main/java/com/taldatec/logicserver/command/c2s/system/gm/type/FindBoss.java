/*
 * Parses args[1] as a boss id and passes it with the player to exorcismModular.findBoss; a
 * non-numeric id throws.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

public class FindBoss extends AbstractGM {

	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {	
		String bossId=args[1];
		gamePlayer.exorcismModular.findBoss(Integer.parseInt(bossId), gamePlayer);
	}

}
