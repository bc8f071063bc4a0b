/*
 * Performs an artifact reduction. The card GUID from a RoleReduction message goes to the artifact
 * modular's reduction, and whatever code it returns is sent back as a result message.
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

@Cmd(C2S_CommandEnum.C2S_ARTIFACT_REDUCTION)
public class C2S_ARTIFACT_REDUCTION extends RequestCommand<GamePlayer, ArtifactModular>{

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player, ArtifactModular artifactServer)
			throws Exception {
		// The message type is shared with role reduction; here its card id is taken as the GUID of
		// an artifact.
		C2S_Protocol.RoleReduction request = C2S_Protocol.RoleReduction.parseFrom(iMessage.getBody());
		long cardGuid = request.getCardId();
		int code = artifactServer.reduction(cardGuid);
		// The preview command replies only on a negative code, but this command always replies,
		// success included.
		IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ARTIFACT_REDUCTION_RETURN.getId(),code,player);
		MessageHelper.sendMessage(player.session, msg);
	}

}
