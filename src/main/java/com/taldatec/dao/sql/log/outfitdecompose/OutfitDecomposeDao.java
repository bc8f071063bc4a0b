/*
 * Routes equipment-decompose log calls to the addOutfitDecomposeBean and getOutfitDecomposeBean
 * SQL-map statements. Lookup results are cast to OutfitDecomposeBean, so the map must return that
 * type.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class OutfitDecomposeDao extends BaseSqlMapDao implements IOutfitDecomposeDao {

	public OutfitDecomposeDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addOutfitDecomposeBean(List<BaseLogBean> OutfitDecomposeBean) {
		insert("addOutfitDecomposeBean", OutfitDecomposeBean);
	}

	@Override
	public OutfitDecomposeBean getOutfitDecomposeBean(long id) {
		return (OutfitDecomposeBean)queryForObject("getOutfitDecomposeBean", id);
	}


	
}
