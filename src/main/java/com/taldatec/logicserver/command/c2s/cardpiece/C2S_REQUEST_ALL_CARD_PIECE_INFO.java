/*
 * Answers a request for all of the player's card pieces by calling
 * CardPieceModular.sendRoleAllCardPieceInfo; the request body is not read, and this command sends
 * nothing itself, so any reply comes from the module.
 */
package com.taldatec.logicserver.command.c2s.cardpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO)
public class C2S_REQUEST_ALL_CARD_PIECE_INFO extends RequestCommand<GamePlayer, CardPieceModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, CardPieceModular module) throws Exception {
		module.sendRoleAllCardPieceInfo();
	}
}
