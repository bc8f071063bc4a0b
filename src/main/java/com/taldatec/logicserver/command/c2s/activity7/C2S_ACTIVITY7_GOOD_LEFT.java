/*
 * Handles a seven-day activity shop request by decoding the request body and then leaving the
 * whole reply to the modular's sendShopInfo call.
 */
package com.taldatec.logicserver.command.c2s.activity7;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity7day.Activity7DayModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ACTIVITY7_GOOD_LEFT extends RequestCommand<GamePlayer,Activity7DayModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			Activity7DayModular modular) throws Exception {
		// parseFrom throws on a malformed body, so exec stops before sendShopInfo runs and nothing
		// is sent.
		C2S_Protocol.GetActivity7GoodLeft request = C2S_Protocol.GetActivity7GoodLeft.parseFrom(message.getBody());
		request.getDay();
		
		modular.sendShopInfo();
		
	}

}
