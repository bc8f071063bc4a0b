/*
 * Previews an artifact reduction for the card id in the request. The modular's reductionPreview
 * does the work, and this command replies only when it returns a negative error code.
 */
package com.taldatec.logicserver.command.c2s.artifact;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_PREVIEW_ARTIFACT_REDUCTION)
public class C2S_PREVIEW_ARTIFACT_REDUCTION extends RequestCommand<GamePlayer, ArtifactModular>{

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactModular artifactServer) throws Exception {
		C2S_Protocol.PreviewRoleReduction request=C2S_Protocol.PreviewRoleReduction.parseFrom(iMessage.getBody());
		long cardID=request.getCardId();
		int errorCode=artifactServer.reductionPreview(cardID);
			//若是返回错误码
		if(errorCode<0){
			// The error message carries only the code. For zero or positive codes this command
			// sends nothing.
			IMessage errorMsg = MessageHelper.buildQueueErrorRepMessage(errorCode, player);
			MessageHelper.sendMessage(player.session, errorMsg);
		}
	}

}
