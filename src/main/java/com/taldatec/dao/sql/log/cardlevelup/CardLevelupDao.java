/*
 * Maps card level-up log operations onto named iBATIS SQL map statements through BaseSqlMapDao.
 * Batches are inserted in one call, single rows are fetched by id, and paged lists are fetched
 * with a parameter map that carries the role, time window, item and page window.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * <b>包名：</b>com.taldatec.dao.sql.log.cardlevelup<br/>
 * <b>类名：</b>CardLevelupDao<br/>
 */
public class CardLevelupDao extends BaseSqlMapDao implements ICardLevelupDao {

	public CardLevelupDao(DaoManager daoManager){
		super(daoManager);
	}
	
	@Override
	public void addCardLevelupBean(List<BaseLogBean> baseLogBean) {
		// The whole list goes to the "addCardLevelupBean" statement in one call, so that statement
		// must iterate the list itself.
		insert("addCardLevelupBean", baseLogBean);
	}

	@Override
	public CardLevelupBean getCardLevelupBean(long id) {
		// The cast assumes the statement's result class is CardLevelupBean.
		return (CardLevelupBean) this.queryForObject("getCardLevelupBean", id);
        
	}

	@Override
	public List<CardLevelupBean> getCardLevelupBeanList(long roleId,
			String start_time, String end_time, int item_id,
			int page) {
		// The key names must match the placeholders used in the "getCardLevelupBeanList"
		// statement.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page numbers start at 1. If PER_PAGE_COUNT were 20, page 1 gives offset 0 and page 3
		// gives offset 40, while page 0 would give -20.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return this.queryForList("getCardLevelupBeanList", param);
	}

}
