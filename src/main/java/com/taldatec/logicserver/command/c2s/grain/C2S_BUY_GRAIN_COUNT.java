/*
 * Handles the grain-count purchase command with an empty exec, so the message body is not parsed,
 * no modular method is called and no reply is sent.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 买卖粮次数
 *
 */
public class C2S_BUY_GRAIN_COUNT extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {
	}
	

}
