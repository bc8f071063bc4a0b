/*
 * Splits a GM command string on single spaces and hands the tokens to gm, with the command name
 * first.
 */
package com.taldatec.logicserver.command.c2s.system.gm;

import com.taldatec.logicserver.GamePlayer;

public abstract class AbstractGM {

	public void exec(GamePlayer gamePlayer, String gmInfo) {
		String[] args = gmInfo.split(" ");
		gm(gamePlayer, args);
	}

	public abstract void gm(GamePlayer gamePlayer, String[] args);

}
