/*
 * Runs the coin log statements through iBatis: one insert for a whole list, a lookup by id, and a
 * paged list query.
 */
package com.taldatec.dao.sql.log.coin;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinDao extends BaseSqlMapDao implements ICoinDao {

	public CoinDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addCoinBean(List<BaseLogBean> baseLogBean) {
		insert("addCoinBean", baseLogBean);
	}

	@Override
	public CoinBean getCoinBean(long id) {
		return (CoinBean) queryForObject("getCoinBean", id);
	}

	@Override
	public List getCoinBeanList(long roleId, String start_time, String end_time,
			int op_type, int page) {
		// op_type is passed as a raw int, and offSet skips the rows of earlier pages, so page 1
		// gives 0 and page 2 gives PER_PAGE_COUNT. The untyped list from queryForList is returned
		// as it is.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		param.put("op_type", op_type);
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getCoinBeanList", param);
	}
}
