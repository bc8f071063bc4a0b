/*
 * Starts a gang chapter by passing the parsed ChapterBegain message whole to gangChapterBegain.
 * All checking and replying is left to the module, and this handler sends nothing itself.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GANG_CHAPTER_BEGAIN)
public class C2S_GANG_CHAPTER_BEGAIN  extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		// A body that is not a valid ChapterBegain makes parseFrom throw, so the module is never
		// called.
		C2S_Protocol.ChapterBegain gangChapterBegain = C2S_Protocol.ChapterBegain.parseFrom(message.getBody());
		module.gangChapterBegain(player, gangChapterBegain);
	}

}
