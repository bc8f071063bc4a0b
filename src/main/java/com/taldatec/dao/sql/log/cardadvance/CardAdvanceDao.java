/*
 * Maps card-advance log calls onto named iBATIS SQL map statements: a batch insert of a list of
 * log beans, a lookup by id, and a paged list query whose arguments are packed into one parameter
 * map.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAdvanceDao extends BaseSqlMapDao implements ICardAdvanceDao
{

	public CardAdvanceDao(DaoManager daoManager) 
	{
		super(daoManager);
	}

	@Override
	public void addCardAdvanceBean(List<BaseLogBean> baseLogBean) 
	{
		// The whole list goes in as a single parameter, so the addCardAdvanceBean statement must
		// iterate over it.
		insert("addCardAdvanceBean",baseLogBean);
	}

	@Override
	public CardAdvanceBean getCardAdvanceBean(long id) 
	{
		return (CardAdvanceBean) queryForObject("getCardAdvanceBean", id);
	}

	@Override
	public List<CardAdvanceBean> getCardAdvanceBeanList(long roleId,String start_time,String end_time,int item_id,int page)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages start at 1: page 1 gives offset 0, and page 3 skips two pages' worth of rows.
		int offSet= (int) ((page-1)*ConstantDefData.PER_PAGE_COUNT);
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		
		return queryForList("getCardAdvanceBeanList", param);
	}
	
	
}
