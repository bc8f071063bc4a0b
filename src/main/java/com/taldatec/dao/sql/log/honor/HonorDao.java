/*
 * Maps honor log operations to named iBATIS SQL map statements through the base DAO: a batch
 * insert, a lookup by id, and a page of records filtered by role, time range and operation type.
 */
package com.taldatec.dao.sql.log.honor;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HonorDao extends BaseSqlMapDao implements IHonorDao{
	public HonorDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addHonorBean(List<BaseLogBean> baseLogBean){
		insert("addHonorBean", baseLogBean);
	}
	
	@Override
	public HonorBean getHonorBean(long id) {
		return (HonorBean)queryForObject("getHonorBean", id);
	}
	
	@Override
	public List getHonorBeanList(long roleId,String start_time,String end_time,int op_type,int page){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		param.put("op_type", op_type);
		// Pages count from 1: page 1 gives offset 0 and page 2 gives PER_PAGE_COUNT; the offset
		// and page size go into the same map as the filters for the statement to use.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getHonorBeanList", param);
	}
}
