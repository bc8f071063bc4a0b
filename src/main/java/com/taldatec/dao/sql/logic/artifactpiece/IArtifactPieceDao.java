package com.taldatec.dao.sql.logic.artifactpiece;

import java.util.List;

/**
 * iBATIS access for artifact piece rows, one statement per method.
 */
public interface IArtifactPieceDao {

	/**
	 * 添加法宝碎片信息
	 * @param cardPieceBean
	 */
	public void addArtifactPieceBean(ArtifactPieceBean cardPieceBean);
	
	/**
	 * 通过角色获取所有法宝碎片集合
	 * @param roleId
	 * @return
	 */
	public List<ArtifactPieceBean> getArtifactPieceBeanList(long roleId);
	
	/**
	 * 删除法宝碎片
	 * @param cardPieceBean
	 * @return
	 */
	public int deleteArtifactPieceBean(ArtifactPieceBean cardPieceBean);
	
	/**
	 * 更新法宝碎片信息
	 * @param cardPieceBean
	 * @return
	 */
	public int updateArtifactPieceBean(ArtifactPieceBean cardPieceBean);
}
