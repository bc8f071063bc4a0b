/*
 * Handles restoring a single card by parsing its id, calling CardModular.reduction, and replying
 * with S2C_CARD_REDUCTION_RET holding the returned code. Unlike the preview handler, it replies
 * for every outcome, success included, through a result message rather than an error message.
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

import org.apache.mina.core.session.IoSession;

/**
 * 角色还原
 */
@Cmd(C2S_CommandEnum.C2S_ROLE_REDUCTION)
public class C2S_ROLE_REDUCTION extends RequestCommand<GamePlayer, CardModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.RoleReduction req = C2S_Protocol.RoleReduction.parseFrom(message.getBody());
		long cardId = req.getCardId();
		// Ownership and state checks on cardId are left to reduction; nothing is validated before
		// this call.
		int errorCode = modular.reduction(cardId);
		IMessage retMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CARD_REDUCTION_RET.getId(), errorCode, gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, retMsg);
	}
}
