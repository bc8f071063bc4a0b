/*
 * Contract for batch-inserting equipment-decompose log beans and loading one by id.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IOutfitDecomposeDao {

	void addOutfitDecomposeBean(List<BaseLogBean> outfitDecomposeBean);

	OutfitDecomposeBean getOutfitDecomposeBean(long id) ;
}
