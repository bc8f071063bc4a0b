/*
 * Maps card product-cost log operations onto named iBATIS SQL map statements. Batches are inserted
 * as one list, single records are read by id, and paged lists are read through a parameter map. In
 * that map, a null play type becomes -1, and op_type is passed exactly as the caller supplies it.
 */
package com.taldatec.dao.sql.log.cardproductcost;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardProductCostDao extends BaseSqlMapDao implements ICardProductCostDao {

	public CardProductCostDao(DaoManager daoManager){
		super(daoManager);
	}
	
	@Override
	public void addCardProductCostBean(List<BaseLogBean> baseLogBean) {
		// The list is passed as a whole, so the "addCardProductCostBean" statement handles every
		// element in one call.
		insert("addCardProductCostBean", baseLogBean);
	}

	@Override
	public CardProductCostBean getCardProductCostBean(long id) {
		return (CardProductCostBean) this.queryForObject("getCardProductCostBean", id);
	}

	@Override
	public List<CardProductCostBean> getCardProductCostBeanList(long roleId,
			EPlayType playType, String start_time, String end_time,
			int item_id, int page, int op_type) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		// A null playType becomes -1, so the statement receives an int in every case. For example,
		// the provider's op_type overload passes null here and produces -1.
		param.put("playType", playType==null?-1:playType.getValue());
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// With page 1, offSet is 0. With page 2 and a PER_PAGE_COUNT of 20, offSet is 20.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		// The provider's play-type overload passes -1 here, so this statement receives -1 for
		// whichever of op_type or playType the caller did not give.
		param.put("op_type", op_type);
		param.put("item_id", item_id);
		return this.queryForList("getCardProductCostBeanList", param);
	}

}
