/*
 * Maps grain log operations to named iBATIS SQL map statements through the base DAO: a batch
 * insert, a lookup by id, and a paged query filtered by role, time range and item.
 */
package com.taldatec.dao.sql.log.grain;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrainDao extends BaseSqlMapDao implements IGrainDao{
	public GrainDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addGrainBean(List<BaseLogBean> baseLogBean){
		insert("addGrainBean", baseLogBean);
	}
	
	@Override
	public GrainBean getGrainBean(long id) {
		return (GrainBean)queryForObject("getGrainBean", id);
	}
	
	@Override
	public List<GrainBean> getGrainBeanList(long roleId,String start_time,String end_time,int item_id,int page){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages count from 1: with a PER_PAGE_COUNT of 20, page 3 gives (3-1)*20 = 40, and page 0
		// or less gives a negative offset.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getGrainBeanList", param);
	}
}
