/*
 * Handles a request to view another role's info. It parses the other role's ID from the message
 * and passes it, together with the requesting player, to the rank module.
 */
package com.taldatec.logicserver.command.c2s.rank;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 客户端查看其他人信息
 */
@Cmd(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO)
public class C2S_LOOK_OTHER_ROLE_INFO extends
		RequestCommand<GamePlayer, RankModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			RankModular module) throws Exception {
		C2S_Protocol.LookOhterPvpRoleInfo lookOhterPvpRoleInfo = C2S_Protocol.LookOhterPvpRoleInfo.parseFrom(message.getBody());
		// The ID is read as a long and is not checked here. The lookup and any reply are left to
		// sendOtherRoleInfo.
		long otherRoleId = lookOhterPvpRoleInfo.getOtherRoleId();
		module.sendOtherRoleInfo(mPlayer, otherRoleId);
	}
}
