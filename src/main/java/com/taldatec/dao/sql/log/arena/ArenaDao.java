/*
 * Backs the arena log DAO with named SQL-map statements: a batch insert, a single-row lookup, and
 * a paged list query for one role filtered by time range and item id.
 */
package com.taldatec.dao.sql.log.arena;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaDao extends BaseSqlMapDao implements IArenaDao{

	public ArenaDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addArenaBean(List<BaseLogBean> baseLogBean) {
		insert("addArenaBean", baseLogBean);
	}

	@Override
	public ArenaBean getArenaBean(long id) {
		return (ArenaBean) queryForObject("getArenaBean", id);
	}

	@Override
	public List<ArenaBean> getArenaBeanList(long roleId,	String start_time, String end_time,int item_id, int page) {
		// These keys are the names the getArenaBeanList statement reads, so renaming one here
		// breaks its binding.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages start at 1: page 1 gives offset 0, and page 3 skips 2 * PER_PAGE_COUNT rows.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		
		return queryForList("getArenaBeanList", param);
		
	}
}
