/*
 * Implements IOutfitPieceDao by passing each call to a named statement through BaseSqlMapDao's
 * insert, queryForList, delete and update helpers, with the bean or the role id as the parameter.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class OutfitPieceDao extends BaseSqlMapDao implements IOutfitPieceDao{

	public OutfitPieceDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		insert("addOutfitPieceBean",outfitPieceBean);
	}
	
	@Override
	public List<OutfitPieceBean> getOutfitPieceBeanList(long roleId) {
		return this.queryForList("getOutfitPieceBeanList", roleId);
	}
	@Override
	public int deleteOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		// The returned count is what OutfitPieceDataProvider compares against 1 to decide whether
		// a delete or update succeeded.
		return this.delete("deleteOutfitPieceBean", outfitPieceBean);
	}
	@Override
	public int updateOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		return this.update("updateOutfitPieceBean", outfitPieceBean);
	}
	
	
	
}
