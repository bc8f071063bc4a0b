/*
 * Runs the ShenHun log SQL map statements: a batch insert, a lookup by id, and a paged list query
 * built from a parameter map.
 */
package com.taldatec.dao.sql.log.shenhun;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShenHunDao extends BaseSqlMapDao implements IShenHunDao {

	public ShenHunDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addShenHunBean(List<BaseLogBean> baseLogBean) {
		insert("addShenHunBean", baseLogBean);
	}

	public ShenHunBean getShenHunBean(long id) {
		return (ShenHunBean) queryForObject("getShenHunBean", Long.valueOf(id));
	}

	/**
	 * Returns a raw List, so callers cast the elements themselves.
	 */
	public List getShenHunBeanList(long roleId, String start_time, String end_time, int op_type, int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		param.put("op_type", op_type);
		// Pages count from 1. If PER_PAGE_COUNT were 10, page 2 would skip the first 10 rows and
		// return at most the next 10.
		int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getShenHunBeanList", param);
	}

}
