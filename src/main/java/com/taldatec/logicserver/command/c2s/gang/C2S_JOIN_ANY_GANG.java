/*
 * Asks the module to place the player in any gang and returns the numeric result. No criteria are
 * read from the request.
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

@Cmd(C2S_CommandEnum.C2S_JOIN_ANY_GANG)
public class C2S_JOIN_ANY_GANG extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		//加入任意家族
		int result = module.joinAnyGang(player);
		// Only the result code is sent. Unlike the approval handler, this one pushes no gang info
		// or member list afterwards.
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_JOIN_ANY_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
