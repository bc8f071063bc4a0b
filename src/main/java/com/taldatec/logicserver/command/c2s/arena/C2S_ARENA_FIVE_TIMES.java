/*
 * Runs several arena fights in one request. It reuses the single-battle request message and sets
 * up battle info and the opponent the same way the single start does. It then passes the requested
 * count and a true flag to arenaBegain. On failure it replies with the code in an arena-end reply.
 * On success it settles the fights at once through arenaEnd.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.data.errorcode.ErrorCodeDefData;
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
 * @description ：竞技场五连战
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_FIVE_TIMES)
public class C2S_ARENA_FIVE_TIMES extends
		RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArenaModular arenaModular) throws Exception {
		C2S_Protocol.ArenaBegain request = C2S_Protocol.ArenaBegain.parseFrom(iMessage.getBody());
		BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
		GamePlayer beAttackPlayer=(GamePlayer) ApplicationContext.playerContext.searchPlayer(request.getBattleBegain().getPlayerGUID());
		BattleUtil.battleBegain(battleInfo,request.getBattleBegain().getBattleID(),beAttackPlayer);
		// The fight count comes from the client and is passed to arenaBegain unchanged.
		int count=request.getCount();
		int result=arenaModular.arenaBegain(battleInfo, count, true);
		// Any code other than SUCCESS is sent in an ArenaEndReturn under the five-times return id,
		// and the early return skips arenaEnd.
		if(result!=ErrorCodeDefData.SUCCESS){
			S2C_Protocol.ArenaEndReturn.Builder retData=S2C_Protocol.ArenaEndReturn.newBuilder();
			retData.setReturnCode(result);
			IMessage retMessage = MessageHelper.buildQueueRepMessage(
					S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN.getId(), retData.build(),player);
				MessageHelper.sendMessage(player.session,retMessage);
				return;
		}
		// On success the fights are settled at once with a null battle end, because this request
		// carries no battle-end data from the client.
		arenaModular.arenaEnd(null);
	}

}
