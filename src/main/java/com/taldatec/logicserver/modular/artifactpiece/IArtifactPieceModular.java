/*
 * Operations other modules use on a player's artifact pieces: granting lists of drops, sending the
 * full list to the client, and adding a count of one artifact's pieces.
 */
package com.taldatec.logicserver.modular.artifactpiece;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

public interface IArtifactPieceModular {

	void addDropGoods(List<ChangeInfo> changeInfos, EPlayType playType);

	void sendRoleAllArtifactPieceInfo();

	ArtifactPiece addArtifactPiece(EPlayType playType, EDropType dropType, int artifactRefId, int num);

}
