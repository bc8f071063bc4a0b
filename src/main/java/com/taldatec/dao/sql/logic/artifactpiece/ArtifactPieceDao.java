/*
 * Maps IArtifactPieceDao calls onto iBATIS statements of the same names. Update and delete hand
 * back the affected row count for ArtifactPieceDataProvider to compare with 1. There is no lookup
 * by single id, only by role.
 */
package com.taldatec.dao.sql.logic.artifactpiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ArtifactPieceDao extends BaseSqlMapDao implements IArtifactPieceDao {

	public ArtifactPieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		insert("addArtifactPieceBean", cardPieceBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ArtifactPieceBean> getArtifactPieceBeanList(long roleId) {
		// The cast is unchecked because queryForList returns a raw list.
		return (List<ArtifactPieceBean>) queryForList("getArtifactPieceBeanList", roleId);
	}

	@Override
	public int deleteArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		return delete("deleteArtifactPieceBean", cardPieceBean);
	}

	@Override
	public int updateArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		return update("updateArtifactPieceBean", cardPieceBean);
	}

}
