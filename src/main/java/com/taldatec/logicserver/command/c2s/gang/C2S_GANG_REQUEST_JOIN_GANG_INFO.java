/*
 * Asks the module to send the gang's application list for an index given by the client. No direct
 * reply is built in this handler.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GANG_REQUEST_JOIN_GANG_INFO)
public class C2S_GANG_REQUEST_JOIN_GANG_INFO  extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		C2S_Protocol.IntValue buildIndex = C2S_Protocol.IntValue.parseFrom(message.getBody());
		// The client value is shifted down by one before use. A client 1 becomes 0, the same value
		// the refuse-all handler passes, and a client 0 becomes -1.
		module.sendGangApplayListMsg(player, buildIndex.getIntValue()-1);
	}

}
