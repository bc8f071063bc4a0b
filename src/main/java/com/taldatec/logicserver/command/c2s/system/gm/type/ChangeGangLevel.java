/*
 * Sets the level of the caller's gang and updates the gang ranking with the new level as its
 * score. It then resends gang info to every member currently online.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;

public class ChangeGangLevel extends AbstractGM {
	//修改公会等级
	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {
		Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
		// A player without a gang gets no change.
		if (gang == null) return;
		// Parsed as a short, so a value outside -32768 to 32767 throws before anything changes.
		gang.getBean().setLevel(Short.valueOf(args[1]));
		gang.getBean().setOperatorType(OperateType.UPDATE);
		RankModular rankModular = SpringContextHolder.getBean("rankModular", RankModular.class);
		rankModular.addOrUpdateRank(ERankingType.GangRank, gang.getId(), gang.getBean().getLevel());

		for (long roleId : gang.getGangMemberData().keySet()) {
			BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId);
			// Members that searchPlayer does not find are skipped and get no update.
			if (basePlayer == null) continue;

			GamePlayer gameMemberPlayer = (GamePlayer) basePlayer;
			gameMemberPlayer.gangModular.sendMyGangInfo(gameMemberPlayer);
		}
	}
}
