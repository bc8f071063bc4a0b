/*
 * Runs the rob log SQL map statements: a batch insert, a lookup by id, and a paged list query
 * whose parameters go in a map.
 */
package com.taldatec.dao.sql.log.rob;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobDao extends BaseSqlMapDao implements IRobDao {

	public RobDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addRobBean(List<BaseLogBean> baseLogBean) {
		insert("addRobBean", baseLogBean);
	}

	public RobBean getRobBean(long id) {
		return (RobBean) queryForObject("getRobBean", Long.valueOf(id));
	}

	public List<RobBean> getRobBeanList(long roleId, String start_time, String end_time, int item_id, int page) {
		// The map keys must match the parameter names that the getRobBeanList statement refers to.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages count from 1. If PER_PAGE_COUNT were 20, page 3 would give offset 40, and page 0
		// or less would give a negative offset.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getRobBeanList", param);
	}

}
