/*
 * Declares storage operations for OutfitPieceBean: insert, list by role id, and delete or update
 * returning an int result.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import java.util.List;

public interface IOutfitPieceDao {
	void addOutfitPieceBean(OutfitPieceBean outfitPieceBean);
	List<OutfitPieceBean> getOutfitPieceBeanList(long roleId);
	int deleteOutfitPieceBean(OutfitPieceBean outfitPieceBean);
	int updateOutfitPieceBean(OutfitPieceBean outfitPieceBean);
}
