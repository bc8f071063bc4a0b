/*
 * Forwards a top-message request to the gang modular, passing the first two longs of the body. The
 * modular's integer result code goes back to the client as an S2C_TOP_MESSAGE_RESULT reply.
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

@Cmd(C2S_CommandEnum.C2S_TOP_GANG_MESSAGE)
public class C2S_TOP_GANG_MESSAGE extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.LongRepeatedValue topInfo = C2S_Protocol.LongRepeatedValue.parseFrom(msg.getBody());
		// The body must hold at least two values; with fewer, the indexed protobuf getter throws
		// an IndexOutOfBoundsException before any reply is built.
		int result = modular.topGangMessage(player, topInfo.getLongRepeatedValue(0), topInfo.getLongRepeatedValue(1));
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_TOP_MESSAGE_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
