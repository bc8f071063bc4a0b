/*
 * Handles a leader's approval of one pending join application. It reads the applicant's role id,
 * passes it to allowJoinGangRequest and replies with the numeric result. It then pushes three
 * refresh messages: the deleted application, the gang info and the member list. Those refreshes go
 * out after the result reply, whatever the result code is.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG)
public class C2S_ALLOW_REQUEST_JOIN_GANG extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		// The body holds a single long, the applicant's role id. A malformed body makes parseFrom
		// throw out of exec before any reply is sent.
		C2S_Protocol.LongValue requestRoleId = C2S_Protocol.LongValue.parseFrom(message.getBody());
		//批准加入
		int result = module.allowJoinGangRequest(player, requestRoleId.getLongValue());
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		module.sendDeleteApplayMsg(player, requestRoleId.getLongValue());
		module.sendMyGangInfoMsg(player);
		module.sendAllGangMemberInfoListMsg(player);
	}

}
