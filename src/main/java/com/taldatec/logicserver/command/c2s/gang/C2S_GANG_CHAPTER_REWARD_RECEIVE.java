/*
 * Claims a gang chapter reward. Two ints from the body go to gangChapterRewardReceive, and its
 * result code is returned in a result reply.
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

@Cmd(C2S_CommandEnum.C2S_GANG_CHAPTER_REWARD_RECEIVE)
public class C2S_GANG_CHAPTER_REWARD_RECEIVE extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		C2S_Protocol.IntRepeatedValue receiveInfo = C2S_Protocol.IntRepeatedValue.parseFrom(message.getBody());
		// The first and second repeated values become the two arguments, in that order; values [3,
		// 1] call gangChapterRewardReceive(player, 3, 1). A body with fewer than two values makes
		// the indexed getter throw IndexOutOfBoundsException, so no reply is sent.
		int resultCode = module.gangChapterRewardReceive(player, receiveInfo.getIntRepeatedValue(0), receiveInfo.getIntRepeatedValue(1));
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_RESULT.getId(), resultCode, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
