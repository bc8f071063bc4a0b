/*
 * Reads a create-gang request and hands the flag and name to eratingCreateGang. No reply is built
 * here.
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

@Cmd(C2S_CommandEnum.C2S_CREATE_GANG)
public class C2S_CREATE_GANG extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		// The flag is narrowed to short before the call, so values above 32767 wrap. For example,
		// a flag of 70000 arrives as 4464.
		C2S_Protocol.CreateLeague createLeague = C2S_Protocol.CreateLeague.parseFrom(message.getBody());
		//创建军团
		module.eratingCreateGang(player, (short)createLeague.getFlag(), createLeague.getName());
	}

}
