/*
 * Hands the player to its own userModular.clearUserInfo; no argument is read.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

/**
 * 清除玩家的用户信息
 *
 */
public class ClearUserInfo extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		gamePlayer.userModular.clearUserInfo(gamePlayer);
	}

}
