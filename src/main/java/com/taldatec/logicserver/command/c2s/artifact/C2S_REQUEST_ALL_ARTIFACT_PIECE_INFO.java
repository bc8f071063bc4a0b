/*
 * Answers a request for all of the player's artifact pieces. The body is not decoded, and the
 * piece modular sends the full list itself.
 */
package com.taldatec.logicserver.command.c2s.artifact;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.artifactpiece.ArtifactPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * @description ：请求所有碎片信息
 * 
 * 
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_ARTIFACT_PIECE_INFO)
public class C2S_REQUEST_ALL_ARTIFACT_PIECE_INFO extends
		RequestCommand<GamePlayer, ArtifactPieceModular> {

	@Override
	public void exec(IoSession session, IMessage iMessage, GamePlayer player,
			ArtifactPieceModular artifactPieceModular) throws Exception {
		// No result code comes back, so this command has no failure reply of its own.
		artifactPieceModular.sendRoleAllArtifactPieceInfo();
	}

}
