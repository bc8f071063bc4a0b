/*
 * Maps exorcism log calls onto named iBATIS statements: a batch insert, a lookup by id, and a
 * paged query by role, time range and item id.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExorcismDao extends BaseSqlMapDao implements IExorcismDao {

   
	public ExorcismDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addExorcismBean(List<BaseLogBean> baseLogBean) {
		insert("addExorcismBean", baseLogBean);
	}

	public ExorcismBean getExorcismBean(long id) {
		return (ExorcismBean) this.queryForObject("getExorcismBean", id);
	}

	public List<ExorcismBean> getExorcismBeanList(long roleId, String start_time, String end_time, int item_id, int page) {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);

		// Converts the 1-based page to a row offset: page 1 gives 0, and page 4 gives 3 *
		// PER_PAGE_COUNT.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);

		param.put("item_id", item_id);

		// The raw list is returned as List<ExorcismBean> without a check; the mapped statement
		// decides the element type.
		return queryForList("getExorcismBeanList", param);
	}

}
