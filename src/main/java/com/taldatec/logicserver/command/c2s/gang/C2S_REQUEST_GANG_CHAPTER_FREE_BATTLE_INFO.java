package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * Sends the free battle info for the player's own gang chapters; no body is read.
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO)
public class C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO extends RequestCommand<GamePlayer, GangModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		modular.sendMyGangChapterFreeInfoMsg(player);
	}
}
