/*
 * Maps card-decompose log calls onto named iBATIS SQL map statements: a batch insert of a list of
 * log beans, a lookup by id, and a paged list query whose arguments are packed into one parameter
 * map.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDecomposeDao extends BaseSqlMapDao implements ICardDecomposeDao
{

	public CardDecomposeDao(DaoManager daoManager) 
	{
		super(daoManager);
	}

	@Override
	public void addCardDecomposeBean(List<BaseLogBean> baseLogBean) 
	{
		// The whole list goes in as a single parameter, so the addCardDecomposeBean statement must
		// iterate over it.
		insert("addCardDecomposeBean",baseLogBean);
	}

	@Override
	public CardDecomposeBean getCardDecomposeBean(long id) 
	{
		return (CardDecomposeBean) queryForObject("getCardDecomposeBean", id);
	}

	@Override
	public List<CardDecomposeBean> getCardDecomposeBeanList(long roleId,String start_time,String end_time,int item_id,int page,int status) 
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
		return queryForList("getCardDecomposeBeanList", param);
	}
	
	
}
