/*
 * Maps breakthrough log operations onto named iBATIS statements. It provides a batch insert that
 * takes the bean list as one parameter, a fetch by id, and a paged list query filtered by role,
 * play type, time range and item.
 */
package com.taldatec.dao.sql.log.outfitrefine;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutfitRefineDao extends BaseSqlMapDao implements IOutfitRefineDao
{
	public OutfitRefineDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	public void addOutfitRefineBean(List<BaseLogBean> baseLogBean)
	{
		insert("addOutfitRefineBean", baseLogBean);
	}

	public OutfitRefineBean getOutfitRefineBean(long id)
	{
		return (OutfitRefineBean) queryForObject("getOutfitRefineBean", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<OutfitRefineBean> getOutfitRefineBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		// A null playType is sent as -1 rather than as a null map entry; otherwise the enum's int
		// value is sent.
		param.put("playType", (playType == null ? -1 : playType.getValue()));
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		
		// Pages count from 1. If PER_PAGE_COUNT were 10, page 2 yields offset 10 and limit 10.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		
		return (List<OutfitRefineBean>) queryForList("getOutfitRefineBeanList", param);
	}
}
