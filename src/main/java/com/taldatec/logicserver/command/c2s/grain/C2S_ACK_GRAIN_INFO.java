/*
 * Handles the grain info request by telling the grain modular to send its info; this class uses
 * neither the message body nor the player argument.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_GRAIN_INFO extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {
		modular.sendGrainInfo();
	}
}
