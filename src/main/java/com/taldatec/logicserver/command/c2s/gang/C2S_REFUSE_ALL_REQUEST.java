/*
 * Refuses every pending join application, replies with the module's result code, then resends the
 * application list.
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

@Cmd(C2S_CommandEnum.C2S_REFUSE_ALL_REQUEST)
public class C2S_REFUSE_ALL_REQUEST  extends RequestCommand<GamePlayer, GangModular>{

	/**
	 * The body is never read; refuseJoinGangRequest receives -1L in place of a single applicant's
	 * role id.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		//拒绝全部申请
		int result = module.refuseJoinGangRequest(player, -1L);
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_REFUSE_ALL_JOIN_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		// Index 0 is passed directly, the same value the application-list handler produces from a
		// client value of 1. The list is resent after the result reply, whatever the result code.
		module.sendGangApplayListMsg(player,0);
	}

}
