/*
 * Claims one stage reward. The protobuf body gives a stage id and an index, the stage reward
 * module checks and grants the claim, and the resulting code is returned to the client in a
 * receive-return reply.
 */
package com.taldatec.logicserver.command.c2s.stagereward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.stagereward.StageRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ROLE_STAGE_REWARD_RECEIVE extends RequestCommand<GamePlayer, StageRewardModular>
{

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer player, StageRewardModular modular) throws Exception
	{
		C2S_Protocol.StageRewardReceive req = C2S_Protocol.StageRewardReceive.parseFrom(message.getBody());
		
		// The int is an error code, and it is sent back whether the claim succeeded or failed.
		int errorCode = modular.receiveStageReward(req.getStageId(), req.getIndex());
		
		IMessage repMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN.getId(), errorCode, player);
		MessageHelper.sendMessage(player.session, repMsg);
	}

}
