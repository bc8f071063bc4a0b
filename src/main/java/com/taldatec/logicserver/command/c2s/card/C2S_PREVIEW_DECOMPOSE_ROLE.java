/*
 * Handles a preview of decomposing a set of cards by passing the parsed card ids to
 * CardModular.decomposePreview. This handler replies only when the returned code is negative,
 * sending it as a generic error message. On success it sends nothing itself.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 预览分解角色
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE)
public class C2S_PREVIEW_DECOMPOSE_ROLE extends RequestCommand<GamePlayer, CardModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.PreviewDecomposeRole req = C2S_Protocol.PreviewDecomposeRole.parseFrom(message.getBody());
		List<Long> cardIds = req.getCardIdList();
		int errorCode = modular.decomposePreview(cardIds);
		// Zero and positive codes count as success here; only values below zero are reported back.
		if(errorCode<0){
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
		}
	}
}
