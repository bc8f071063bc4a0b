/*
 * Maps the money log DAO calls onto named SQL-map statements, so each statement id used here must
 * match one defined in the iBatis SQL map.
 */
package com.taldatec.dao.sql.log.money;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyDao extends BaseSqlMapDao implements IMoneyDao {

	public MoneyDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addMoneyBean(List<BaseLogBean> moneyBean) {
		insert("addMoneyBean", moneyBean);
		
	}

	@Override
	public MoneyBean getMoneyBean(long id) {
		return (MoneyBean)queryForObject("getMoneyBean", id);
	}
	
	public List getMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId) ;
		param.put("start_time", start_time) ;
		param.put("end_time", end_time) ;
		param.put("op_type", op_type) ;
		// Pages start at 1, so page 1 gives offset 0. If the per-page count were 20, page 3 would
		// skip 40 rows, and page 0 or less would give a negative offset.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getMoneyBeanList", param) ;
	}

	
	
	
}
