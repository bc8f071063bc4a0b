/*
 * Handles a request to level up the practice building. It parses the role piece reference ID and
 * asks the practice module to do the level-up. An error reply is sent only when the module returns
 * a negative code; for zero or positive codes nothing is sent from here.
 */
package com.taldatec.logicserver.command.c2s.practice;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.practice.PracticeModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 主公升级留学阁
 */
@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE)
public class C2S_LEVEL_UP_PRACTICE extends
		RequestCommand<GamePlayer, PracticeModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			PracticeModular module) throws Exception {
		C2S_Protocol.LevelUpPractice levelUpPractice = C2S_Protocol.LevelUpPractice.parseFrom(message.getBody());
		// The piece reference ID is passed straight to the module with no check here.
		int cardPieceRedId = levelUpPractice.getRolePieceRefId();
		int errorCode = module.levelUpPractice(cardPieceRedId);
		
		//升级失败，发送错误信息
		if(errorCode < 0) {
			// A negative code becomes a queued error reply for this player, sent on the player's
			// session.
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, mPlayer);
			MessageHelper.sendMessage(mPlayer.session,errorMessage);
		}
	}
}
