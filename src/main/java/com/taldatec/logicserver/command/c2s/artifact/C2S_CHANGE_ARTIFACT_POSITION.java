/*
 * Moves an artifact to another battle position. The artifact GUID and position id from a
 * ChangeBattlePosition message go to the modular's changeArtifactPosition, and its code is always
 * returned to the client.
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
 * @description ：更改战灵位置
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_CHANGE_ARTIFACT_POSITION)
public class C2S_CHANGE_ARTIFACT_POSITION extends
		RequestCommand<GamePlayer, ArtifactModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactModular artifactModular) throws Exception {
		// The message type has a card id field, and here that field holds the artifact GUID. Both
		// values go to the modular unchanged.
		C2S_Protocol.ChangeBattlePosition request = C2S_Protocol.ChangeBattlePosition.parseFrom(iMessage.getBody());
		long artifactGUID=request.getCardId();  //武魂guid
		int positionId=request.getPositionId();  //位置ID
		//调整战灵位置
		int code = artifactModular.changeArtifactPosition(artifactGUID,positionId);
		// The reply is sent whether the move succeeded or not, and the code tells the client which
		// happened.
		IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN.getId(),code,player);
		MessageHelper.sendMessage(player.session, msg);
	}

}
