/*
 * Handles a preview of restoring one card by passing the parsed card id to
 * CardModular.reductionPreview. A reply is sent only when the returned code is negative, as a
 * generic error message. It follows the same pattern as the decomposition preview, but for one id
 * instead of a list.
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

import org.apache.mina.core.session.IoSession;

/**
 * 预览角色还原
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_ROLE_REDUCTION)
public class C2S_PREVIEW_ROLE_REDUCTION extends RequestCommand<GamePlayer, CardModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.PreviewRoleReduction req = C2S_Protocol.PreviewRoleReduction.parseFrom(message.getBody());
		long cardId = req.getCardId();
		int errorCode = modular.reductionPreview(cardId);
		// A return of 0 or more is treated as success and produces no message from this handler.
		if(errorCode<0){
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
		}
	}
}
