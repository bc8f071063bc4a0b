/*
 * Maps the outfit strengthen DAO calls onto named iBATIS statements through BaseSqlMapDao, and
 * turns the list filters into a parameter map that carries the paging values.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutfitStrengthenDao extends BaseSqlMapDao implements IOutfitStrengthenDao {

	public OutfitStrengthenDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addOutfitStrengthenBean(List<BaseLogBean> baseLogBean) {
		// The whole list goes to one insert call, so the mapped statement gets the full batch as
		// its parameter.
		insert("addOutfitStrengthenBean", baseLogBean);
	}

	@Override
	public OutfitStrengthenBean getOutfitStrengthenBean(long id) {
		return (OutfitStrengthenBean) queryForObject("getOutfitStrengthenBean", id);
	}

	@Override
	public List<OutfitStrengthenBean> getOutfitStrengthenBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page) {
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("roleId", roleId);
		// A null play type is sent as -1, so this key always holds an int.
		param.put("playType", playType == null ? -1 : playType.getValue());
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page numbers start at 1. With a page size of 20, page 1 gives offset 0 and page 3 gives
		// offset 40.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getOutfitStrengthenBeanList", param);
	}

}
