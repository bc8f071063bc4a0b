/*
 * Handles a client request to compound card pieces into a card. The request body is parsed for a
 * card reference id, and CardPieceModular.compoundCardPiece does the work and returns a result
 * code. That code alone is sent back on the player's session as the compound-return reply.
 */
package com.taldatec.logicserver.command.c2s.cardpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE)
public class C2S_COMPOUND_CARD_PIECE extends RequestCommand<GamePlayer, CardPieceModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, CardPieceModular module) throws Exception {
		C2S_Protocol.CompoundCardPiece msgData = C2S_Protocol.CompoundCardPiece.parseFrom(message.getBody());
		// The module decides success or failure; this command forwards the code without checking
		// it.
		int compoundResultCode = module.compoundCardPiece(msgData.getCardRefID());
		IMessage returnMesage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN.getId(),compoundResultCode,gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, returnMesage);
	}

}
