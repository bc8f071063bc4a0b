/*
 * Builds a role for a player that has none, tagging it first with the GM group in args[1] and
 * occupation 1.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.role.RoleModular;

/**
 * 创建角色
 *
 */
public class CreatePlayer extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		//如果角色已经存在，不允许创建角色
		if (gamePlayer.joinGameRoleId > 0 || gamePlayer.getGmGroup() > 0) {
			return;
		}
		
		String gm = args[1];
		// A positive group makes any repeat call return at the check above, even if createRole
		// fails.
		gamePlayer.setGmGroup(Integer.parseInt(gm));
		
		gamePlayer.occupation = 1;
		RoleModular.createRole(gamePlayer, RandomNameDefDataManager.getInstance().createRandomName(), 1, 5);
	}

}
