/*
 * Decodes a seven-day activity purchase, passes the id read from the request's day field to the
 * modular's buyGood, and reports only failures back to the client.
 */
package com.taldatec.logicserver.command.c2s.activity7;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity7day.Activity7DayModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_BUY_ACTIVITY7_GOOD extends RequestCommand<GamePlayer,Activity7DayModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			Activity7DayModular modular) throws Exception {
		
		C2S_Protocol.BuyActivity7Good request=C2S_Protocol.BuyActivity7Good.parseFrom(message.getBody());
		int goodId=request.getDay();
		
		int errorCode=modular.buyGood(goodId);
		// A negative code means the purchase failed and goes out as an error message. Zero or a
		// positive result produces no reply from this command.
		if(errorCode<0){
			IMessage errorMsg = MessageHelper.buildQueueErrorRepMessage(errorCode, player);
			MessageHelper.sendMessage(player.session, errorMsg);
		}
	}

}
