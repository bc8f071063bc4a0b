/*
 * Answers a leave-gang check by wrapping the result code from leaveGangCheck into a result reply
 * on the player's session.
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

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHECK_LEAVE_GANG_MESSAGE)
public class C2S_CHECK_LEAVE_GANG_MESSAGE extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		// The request body is never read, so the outcome depends only on the player. No gang state
		// is pushed afterwards; only the result code reaches the client.
		int result = module.leaveGangCheck(player);
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHECK_LEAVE_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
