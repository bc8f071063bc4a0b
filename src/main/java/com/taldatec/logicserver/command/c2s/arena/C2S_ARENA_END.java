/*
 * Handles the end of an arena battle by decoding the request and passing its battle-end data to
 * the arena modular; this command sends no reply of its own.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * @description ：竞技场战斗结束指令
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_END)
public class C2S_ARENA_END extends RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArenaModular arenaModular) throws Exception {
		C2S_Protocol.ArenaEnd request = C2S_Protocol.ArenaEnd.parseFrom(iMessage.getBody());
		// The five-fight command calls arenaEnd with null instead, so the modular is reached both
		// with and without client battle data.
		arenaModular.arenaEnd(request.getBattleEnd());
	}

}
