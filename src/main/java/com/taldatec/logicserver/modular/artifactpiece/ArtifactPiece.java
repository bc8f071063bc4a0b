/*
 * Wraps one stored artifact-piece record, so that the piece module can read and change its owner,
 * ref id and count through getBean.
 */
package com.taldatec.logicserver.modular.artifactpiece;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.artifactpiece.ArtifactPieceBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtifactPiece extends BasePojo<ArtifactPieceBean> {

	private static final Logger logger = LoggerFactory.getLogger(ArtifactPiece.class);
	
	
	public ArtifactPiece() {
		super(new ArtifactPieceBean());
	}
	
	public ArtifactPiece(ArtifactPieceBean artifactPieceBean) {
		super(artifactPieceBean);
	}
}
