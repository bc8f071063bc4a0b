/*
 * Posts a leave-gang message. The string from the body goes to leaveGangMessage, and its result
 * code is sent back.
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

@Cmd(C2S_CommandEnum.C2S_LEAVE_GANG_MESSAGE)
public class C2S_LEAVE_GANG_MESSAGE  extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		C2S_Protocol.StringValue stringValue = C2S_Protocol.StringValue.parseFrom(message.getBody());
		// The text is passed as it is, so any length or content limits are left to
		// leaveGangMessage. An empty body parses to an empty string, which is still forwarded.
		int result = module.leaveGangMessage(player, stringValue.getStringValue());
		// The reply uses S2C_LEVEL_MESSAGE_RESULT as its command id, and only the result code is
		// returned.
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_LEVEL_MESSAGE_RESULT.getId(),result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
