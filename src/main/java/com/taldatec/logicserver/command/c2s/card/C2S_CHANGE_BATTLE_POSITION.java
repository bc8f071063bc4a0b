/*
 * Handles a request to move a card to a formation position by parsing the card id and position id
 * and asking CardModular.changeCardPosition to apply them. It always replies with
 * S2C_CHANGE_BATTLE_POSITION_RETURN holding the returned code. The range of positionId and
 * ownership of cardId are not checked here.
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
 * 调整布阵位置命令
 *
 */
@Cmd(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION)
public class C2S_CHANGE_BATTLE_POSITION  extends RequestCommand<GamePlayer, CardModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,CardModular modular) throws Exception {
		C2S_Protocol.ChangeBattlePosition changeBattlePosition = C2S_Protocol.ChangeBattlePosition.parseFrom(message.getBody());
		
		long cardId = changeBattlePosition.getCardId();
		int positionId = changeBattlePosition.getPositionId();
		
		//调整位置
		int resultCode = modular.changeCardPosition(cardId, positionId);
		
		// Only the int result code goes back; the new layout is not part of this reply.
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN.getId(), resultCode, gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}
	
	
	
}
