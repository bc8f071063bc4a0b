/*
 * Combines artifact pieces into a whole artifact. The card reference id from the request goes to
 * the artifact-piece modular, and its code is always sent back under the compound return id.
 */
package com.taldatec.logicserver.command.c2s.artifact;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.artifactpiece.ArtifactPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * @description ：合成武魂碎片
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_COMPOUND_ARTIFACT_PIECE)
public class C2S_COMPOUND_ARTIFACT_PIECE extends
		RequestCommand<GamePlayer, ArtifactPieceModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactPieceModular artifactPieceModular) throws Exception {
		C2S_Protocol.CompoundCardPiece request = C2S_Protocol.CompoundCardPiece.parseFrom(iMessage.getBody());
		// The work is done by ArtifactPieceModular, not ArtifactModular; this command only decodes
		// the request and replies with the code.
		int code = artifactPieceModular.compoundArtifactPiece(request.getCardRefID());
		// The reply is sent for every code, so a failed compound reaches the client the same way
		// as a successful one.
		IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_COMPOUND_ARTIFACT_PIECE_RETURN.getId(),code,player);
		MessageHelper.sendMessage(player.session, msg);
	}

}
