/*
 * Sets the player's level, keeping the main card and the role bean equal, then sends the card
 * update and fires level-related events.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.net.event.Event;

public class ChangeLevel extends AbstractGM {

	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {
		// Both beans take the same parsed args[1]; a missing or non-numeric value throws before
		// either one is set.
		gamePlayer.cardModular.getMainCard().getBean().setLevel(Integer.valueOf(args[1]));
		gamePlayer.cardModular.getMainCard().getBean().setOperatorType(OperateType.UPDATE);
		gamePlayer.roleModular.getRole().getBean().setLevel(Integer.valueOf(args[1]));
		gamePlayer.roleModular.getRole().getBean().setOperatorType(OperateType.UPDATE);
		gamePlayer.cardModular.updateCardMsg(gamePlayer.cardModular.getMainCard().getBean().getPKId());
		// Events fire after both levels are set and the card message is sent, so listeners read
		// the new level.
		gamePlayer.selfListenerContext.notifyEvent(new Event(1000));
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.LevelUp, 0));
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.OpenFund, 0));
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0));
	}
}
