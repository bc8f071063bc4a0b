/*
 * Answers a request for the arena list. The request body is not read, and the arena modular builds
 * and sends the reply itself.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ARENA_LIST)
public class C2S_REQUEST_ARENA_LIST extends
		RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArenaModular arenaModular) throws Exception {
		// Nothing is returned or sent here, so the reply depends entirely on sendArenaListInfo.
		arenaModular.sendArenaListInfo();
	}

}
