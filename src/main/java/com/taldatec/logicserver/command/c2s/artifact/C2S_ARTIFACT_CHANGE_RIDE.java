/*
 * Lets a player ride a chosen artifact. The request carries one long id, the artifact modular
 * makes the change, and its result code is always returned to the client under the change-ride
 * return id.
 */
package com.taldatec.logicserver.command.c2s.artifact;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * @description ：乘骑坐骑
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARTIFACT_CHANGE_RIDE)
public class C2S_ARTIFACT_CHANGE_RIDE extends
		RequestCommand<GamePlayer, ArtifactModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactModular artifactMoudular) throws Exception {
		// The id arrives in the generic LongValue message, which the refine and strengthen
		// commands also use, so only the command id tells which action is meant.
		C2S_Protocol.LongValue request = C2S_Protocol.LongValue.parseFrom(iMessage.getBody());
		//发送结果回调
		int resultCode=artifactMoudular.changeRide(request.getLongValue());
		// Success and failure take the same path, and the client reads the outcome from the result
		// code instead of a separate error message.
		IMessage rep_message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ARTIFACT_CHANGE_RIDE_RETURN.getId(),resultCode,player);
		MessageHelper.sendMessage(player.session, rep_message);
	}

}
