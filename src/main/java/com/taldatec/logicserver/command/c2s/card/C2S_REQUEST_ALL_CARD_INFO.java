/*
 * Answers a request for the player's full card list by delegating to CardModular.sendAllCardInfo.
 * The request body is never read, so any payload the client sends is ignored.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 
 * 请求所有的卡牌信息
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO)
public class C2S_REQUEST_ALL_CARD_INFO extends RequestCommand<GamePlayer, CardModular>{
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		modular.sendAllCardInfo();
	}
}
