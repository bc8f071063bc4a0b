package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * <b>描述</b>：发送家族加入条件
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_JOIN_SET)
public class C2S_REQUEST_GANG_JOIN_SET extends RequestCommand<GamePlayer,GangModular> {

	/**
	 * Sends the gang's join conditions to the requester; no body is parsed.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,	GangModular modular) throws Exception {
		modular.sendGangJoinSetMsg(player);
	}

}
