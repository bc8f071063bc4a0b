/*
 * Re-authenticates a reconnecting client. It reads the two string parameters and the user type
 * from the request and runs them through the normal login path again.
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
 * 重连
 */
@Cmd(C2S_CommandEnum.C2S_RECONNECT)
public class C2S_RECONNECT extends RequestCommand<GamePlayer,BaseModular>
{

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer player, BaseModular modular) throws Exception
	{
		C2S_Protocol.Reconnect reconn = C2S_Protocol.Reconnect.parseFrom(message.getBody());
		String username = reconn.getParam1();
		String password = reconn.getParam2();
		int userType = reconn.getUserType();
		
		// App version, device name, OS info and network reachability are reused from the values
		// already stored on the player rather than read from the reconnect message.
		UserModular.requestLogin(player, username, password, userType, player.appVersion, player.deviceName, player.osInfo, player.networkReachability, 1);
		
	}

}
