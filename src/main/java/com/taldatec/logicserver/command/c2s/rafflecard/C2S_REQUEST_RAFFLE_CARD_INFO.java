/*
 * Answers the client's request for raffle card info by calling the raffle module. The request body
 * is not read.
 */
package com.taldatec.logicserver.command.c2s.rafflecard;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rafflecard.RaffleCardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 客户端请求抽卡信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO)
public class C2S_REQUEST_RAFFLE_CARD_INFO extends RequestCommand<GamePlayer,RaffleCardModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			RaffleCardModular module) throws Exception {
		// The raffle command makes this same call after a successful draw, so both paths produce
		// the info the same way.
		module.sendRoleReffleCardInfo();
	}

}
