/*
 * Answers a request for all chapter information by calling ChapterModular.sendAllChapterInfo; the
 * request body is not parsed, and this command sends no reply of its own, leaving any reply to the
 * module.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO)
public class C2S_REQUEST_ALL_CHAPTER_INFO extends RequestCommand<GamePlayer, ChapterModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		module.sendAllChapterInfo();
	}
}
