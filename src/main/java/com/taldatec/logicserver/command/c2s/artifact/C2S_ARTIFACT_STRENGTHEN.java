/*
 * Strengthens an artifact by the long id in the request. The modular's strengthen does the work,
 * and its code always goes back to the client under the strengthen-result id.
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
 * @description ：武魂强化命令
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARTIFACT_STRENGTHEN)
public class C2S_ARTIFACT_STRENGTHEN extends
		RequestCommand<GamePlayer, ArtifactModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactModular artifactMoudular) throws Exception {
		// The id comes in the shared LongValue message, and a body that fails to parse throws
		// before strengthen is called.
		C2S_Protocol.LongValue request = C2S_Protocol.LongValue.parseFrom(iMessage.getBody());
		
		//发送结果回调
		int resultCode=artifactMoudular.strengthen(request.getLongValue());
		// The reply is sent for every code, whether or not the strengthen succeeded, and it
		// carries only that code.
		IMessage rep_message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT.getId(),resultCode,player);
		MessageHelper.sendMessage(player.session, rep_message);
	}

}
