/*
 * Reconnect variant for PC clients; it parses the same Reconnect message as the mobile command but
 * routes into the PC login path.
 */
package com.taldatec.logicserver.command.c2s.system;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * PC重连
 */
@Cmd(C2S_CommandEnum.C2S_RECONNECT_PC)
public class C2S_RECONNECT_PC extends RequestCommand<GamePlayer,BaseModular>
{

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer player, BaseModular modular) throws Exception 
	{
		C2S_Protocol.Reconnect reconn = C2S_Protocol.Reconnect.parseFrom(message.getBody());
		String username = reconn.getParam1();
		String password = reconn.getParam2();
		int userType = reconn.getUserType();
		// The four client environment arguments are passed as literals instead of the player's
		// stored device fields, while the trailing argument matches the one the mobile reconnect
		// passes.
		UserModular.requestLogin_PC(player, username, password, userType, "", "", "", "", 1);
		
	}

}
