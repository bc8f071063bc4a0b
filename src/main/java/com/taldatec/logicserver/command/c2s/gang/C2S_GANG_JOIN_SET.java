/*
 * Updates the gang's join settings from a list of ints and answers with the result code returned
 * by joinSet.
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

@Cmd(C2S_CommandEnum.C2S_GANG_JOIN_SET)
public class C2S_GANG_JOIN_SET extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		// The whole repeated list goes to joinSet as it is, with no check here on its length or
		// order. An empty body parses to an empty list, which is still forwarded.
		C2S_Protocol.IntRepeatedValue setInfo = C2S_Protocol.IntRepeatedValue.parseFrom(message.getBody());
		//加入设置
		int result = module.joinSet(player, setInfo.getIntRepeatedValueList());
		// Only the result code is returned; no gang info is pushed again after a settings change
		// here.
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GANG_JOIN_SET_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
