/*
 * Handles a card advancement request by parsing the target card id and the selected card ids and
 * passing both to CardModular.advanced. The reply is always S2C_CARD_ADVANCED_RETURN carrying the
 * card id and the returned code, so success and failure reach the client through the same message.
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
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 
 * 对某张卡牌进行进阶
 */
@Cmd(C2S_CommandEnum.C2S_CARD_ADVANCED)
public class C2S_CARD_ADVANCED extends RequestCommand<GamePlayer, CardModular>{
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.Advanced advanced = C2S_Protocol.Advanced.parseFrom(message.getBody());
		long advancedCardId = advanced.getCardID();
		List<Long> selectedCards = advanced.getSelectedCardsList();
		// The selected ids go through exactly as received; checks such as duplicates or ownership
		// are left to advanced, since none happen here.
		int returnCode = modular.advanced(advancedCardId, selectedCards);
		S2C_Protocol.AdvancedReturn.Builder advancedReturn = S2C_Protocol.AdvancedReturn.newBuilder();
		// Echoing the card id ties the reply to the card named in the request.
		advancedReturn.setCardID(advancedCardId);
		advancedReturn.setResultCode(returnCode);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CARD_ADVANCED_RETURN.getId(), advancedReturn.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}
}
