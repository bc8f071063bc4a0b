/*
 * Claims a chapter reward. The level id from the request is passed to
 * ChapterModular.receiveChapterReward as a layer id, and the result code it returns is sent back
 * on the player's session as a result-only reply. Whether the reward can be claimed, and what it
 * grants, is decided inside the module.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD)
public class C2S_RECEIVE_CHAPTER_REWARD extends
		RequestCommand<GamePlayer, ChapterModular> {
	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		C2S_Protocol.ChapterReward chapterReward = C2S_Protocol.ChapterReward.parseFrom(message.getBody());
		int layerId = chapterReward.getLevelId();
		// The code is forwarded unchanged, whether it marks success or failure.
		int result = module.receiveChapterReward(layerId);
		IMessage returnMesage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN.getId(),result,gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, returnMesage);
	}
}
