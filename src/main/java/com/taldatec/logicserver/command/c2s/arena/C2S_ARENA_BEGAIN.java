/*
 * Starts a single arena battle for the requesting player. It builds battle info from the player,
 * looks up the opponent by the GUID in the request, and fills the battle-start part of the reply
 * through BattleUtil. It then lets the arena modular handle the start and puts the returned code
 * into the same reply, which goes back on the player's session.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * @description ：竞技场战斗开始指令
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_BEGAIN)
public class C2S_ARENA_BEGAIN extends
		RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArenaModular arenaModular) throws Exception {
		C2S_Protocol.ArenaBegain request = C2S_Protocol.ArenaBegain.parseFrom(iMessage.getBody());
		S2C_Protocol.ArenaBegainReturn.Builder retData = S2C_Protocol.ArenaBegainReturn.newBuilder();

		BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
		// The opponent is looked up in the shared player context by the GUID in the request, and
		// the result is cast to GamePlayer.
		GamePlayer beAttackPlayer=(GamePlayer) ApplicationContext.playerContext.searchPlayer(request.getBattleBegain().getPlayerGUID());
		retData.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo,request.getBattleBegain().getBattleID(),beAttackPlayer));
		// A count of 1 and a false flag mean one fight; the five-fight command calls this same
		// method with the client's count and true.
		int res=arenaModular.arenaBegain(battleInfo, 1, false);
		// The reply is sent whether or not the start succeeded, so the client reads the outcome
		// from resultCode.
		retData.setResultCode(res);
		IMessage retMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN.getId(), retData.build(),player);
		MessageHelper.sendMessage(player.session,retMessage);
	}

}
