/*
 * Maps forging cost log operations onto named iBATIS statements inherited from BaseSqlMapDao: a
 * batch insert, a fetch by id and a paged, filtered list query. Each string passed to insert or
 * query must match a statement name in the SQL map.
 */
package com.taldatec.dao.sql.log.outfitproductcost;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutfitProductCostDao extends BaseSqlMapDao implements IOutfitProductCostDao
{
	public OutfitProductCostDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	public void addOutfitProductCostBean(List<BaseLogBean> baseLogBean)
	{
		// The whole list goes in as one parameter object, so one call writes the batch only if the
		// statement iterates the list.
		insert("addOutfitProductCostBean", baseLogBean);
	}

	public OutfitProductCostBean getOutfitProductCostBean(long id)
	{
		return (OutfitProductCostBean) queryForObject("getOutfitProductCostBean", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<OutfitProductCostBean> getOutfitProductCostBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		
		// Pages count from 1. If PER_PAGE_COUNT were 20, page 3 gives offset (3-1)*20 = 40, and
		// the query returns up to 20 rows from there; page 0 would give -20.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("op_type", op_type);
		param.put("item_id", item_id);
		
		return (List<OutfitProductCostBean>) queryForList("getOutfitProductCostBeanList", param);
	}
}
