/*
 * Handles decomposition of a batch of cards by parsing the list of card ids and handing it to
 * CardModular.decompose. It replies with S2C_CARD_DECOMPOSE_RET carrying the returned code. An
 * empty list or repeated ids pass through unchanged, so how they are handled rests with decompose.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 角色分解
 */
@Cmd(C2S_CommandEnum.C2S_DECOMPOSE_ROLE)
public class C2S_DECOMPOSE_ROLE extends RequestCommand<GamePlayer, CardModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.DecomposeRole req = C2S_Protocol.DecomposeRole.parseFrom(message.getBody());
		List<Long> cardIds = req.getCardIdList();
		// The reply is built from the code whatever its value, so errors and success share one
		// message type.
		int errorCode = modular.decompose(cardIds);
		IMessage retMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CARD_DECOMPOSE_RET.getId(), errorCode, gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, retMsg);
	}
}
