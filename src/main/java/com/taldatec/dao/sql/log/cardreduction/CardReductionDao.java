/*
 * Maps card-reduction log calls onto named iBATIS statements. Batch writes, single-record reads
 * and paged list queries each call one statement. The paged query builds a parameter map,
 * including an offset worked out from a 1-based page number.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardReductionDao extends BaseSqlMapDao implements ICardReductionDao {

	public CardReductionDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	/**
	 * The whole list goes to the "addCardReductionBean" statement as one parameter object in a
	 * single insert call.
	 */
	public void addCardReductionBean(List<BaseLogBean> baseLogBean) {
		insert("addCardReductionBean", baseLogBean);
	}
	public CardReductionBean getCardReductionBean(long id) {
		// The cast is needed because queryForObject returns Object. iBATIS returns null when no
		// row matches.
		return (CardReductionBean) queryForObject("getCardReductionBean",id);
	}
	
	@SuppressWarnings("unchecked")
	public List<CardReductionBean>  getCardReductionBeanList(long roleId, String start_time, String end_time,
			int item_id,int page) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page 1 gives offset 0, and page 2 skips exactly one page of PER_PAGE_COUNT rows. The
		// same constant is passed as the row limit, so offset and limit stay consistent.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getCardReductionBeanList", param);
	}

}
