/*
 * Resets a chapter level: the level info ref id from the request goes to
 * ChapterModular.resetChapter, whose int result decides whether a reply is sent.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RESET_CHAPTER)
public class C2S_RESET_CHAPTER extends RequestCommand<GamePlayer, ChapterModular> {
	
	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		C2S_Protocol.ResetChapter reset = C2S_Protocol.ResetChapter.parseFrom(message.getBody());
		int levelInfoRefId = reset.getLevelInfoRefId();
		int resetChapterResult = module.resetChapter(levelInfoRefId);
		
		// Only a negative result is answered, with an error message carrying that code, for
		// example -3. A result of zero or above sends nothing from this command.
		if(resetChapterResult < 0 ){
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(resetChapterResult, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
		}
		
	}

}
