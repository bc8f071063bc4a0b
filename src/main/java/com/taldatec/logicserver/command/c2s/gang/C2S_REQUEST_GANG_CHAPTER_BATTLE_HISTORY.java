package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Sends the battle history for one chapter; the int in the body is passed through as the chapter
 * id.
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_BATTLE_HISTORY)
public class C2S_REQUEST_GANG_CHAPTER_BATTLE_HISTORY extends RequestCommand<GamePlayer,GangModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.IntValue request = C2S_Protocol.IntValue.parseFrom(message.getBody());
		modular.sendGangChapterBattleHistoryMsg(player, request.getIntValue());
	}

}
