/*
 * Claims a gang building reward by index. The result code from receiveBuildReward is sent back,
 * and then sendMyGangInfo refreshes the player's gang view.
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

@Cmd(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD)
public class C2S_RECEIVE_GANG_BUILD_REWARD  extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		C2S_Protocol.IntValue receiveIndex = C2S_Protocol.IntValue.parseFrom(message.getBody());
		// The index is forwarded unchanged, unlike the application-list handler, which subtracts
		// one.
		int result = module.receiveBuildReward(player, receiveIndex.getIntValue());
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		// This refresh runs after the reply whatever the result code, so a failed claim still
		// resends the gang info.
		module.sendMyGangInfo(player);
	}

}
