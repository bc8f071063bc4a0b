/*
 * Answers a client request for the player's own gang by having the gang modular push two messages
 * in order: first the gang info, then all gang message-board entries. The request body is never
 * read.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO)
public class C2S_REQUEST_MY_GANG_INFO extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GangModular modular) throws Exception {
		//发送帮会信息
		modular.sendMyGangInfoMsg(player);
		//发送帮会留言消息
		modular.sendAllGangMessageInfoMsg(player);
	}
}
