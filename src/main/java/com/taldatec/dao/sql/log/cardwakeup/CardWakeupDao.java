/*
 * Maps card wake-up log calls onto named iBATIS statements: batch writes, single-record reads, and
 * paged list queries. The list query's parameter map includes an offset worked out from a 1-based
 * page number.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardWakeupDao extends BaseSqlMapDao implements ICardWakeupDao {

	public CardWakeupDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	/**
	 * The whole list is passed to the "addCardWakeupBean" statement as one parameter object in a
	 * single insert call.
	 */
	public void addCardWakeupBean(List<BaseLogBean> baseLogBean) {
		insert("addCardWakeupBean", baseLogBean);
	}
	public CardWakeupBean getCardWakeupBean(long id) {
		// The cast is needed because queryForObject returns Object, and iBATIS gives null when no
		// row matches.
		return (CardWakeupBean) queryForObject("getCardWakeupBean",id);
	}

	@SuppressWarnings("unchecked")
	public List<CardWakeupBean>  getCardWakeupBeanList(long roleId, String start_time, String end_time,
			int item_id,int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page 1 gives offset 0, and page 3 skips two pages of PER_PAGE_COUNT rows. The same
		// constant is used as the row limit.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getCardWakeupBeanList", param);
	}

}
