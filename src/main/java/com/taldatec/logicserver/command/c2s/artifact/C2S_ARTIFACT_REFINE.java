/*
 * Refines an artifact by the long id in the request. The modular's refine returns a code, which is
 * always sent back as a result message under the refine-result id.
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
 * @description ：武魂炼化命令
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_ARTIFACT_REFINE)
public class C2S_ARTIFACT_REFINE extends
		RequestCommand<GamePlayer, ArtifactModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactModular artifactModular) throws Exception {
		// A malformed body makes parseFrom throw, so refine is not called and no result is sent
		// from here.
		C2S_Protocol.LongValue request = C2S_Protocol.LongValue.parseFrom(iMessage.getBody());
		//发送结果回调
		int resultCode=artifactModular.refine(request.getLongValue());
		// The reply holds just the code, built by buildQueueResultRepMessage the same way as in
		// the other artifact commands.
		IMessage rep_message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ARTIFACT_REFINE_RESULT.getId(),resultCode,player);
		MessageHelper.sendMessage(player.session, rep_message);
	}

}
