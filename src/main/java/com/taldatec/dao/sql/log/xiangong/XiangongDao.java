/*
 * Maps log calls for XiangongBean onto named SQL map statements: a batch insert of a bean list, a
 * lookup by id, and a paged list query filtered by role, time range and op_type.
 */
package com.taldatec.dao.sql.log.xiangong;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiangongDao extends BaseSqlMapDao implements IXiangongDao {
	
	public XiangongDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	public void addXiangongBean(List<BaseLogBean> baseLogBean) {
		insert("addXiangongBean", baseLogBean);
	}
	
	public XiangongBean getXiangongBean(long id) {
		return (XiangongBean) queryForObject("getXiangongBean", id);
	}
	/**
	 * The returned list is untyped, so callers cast its elements themselves.
	 */
	public List getXiangongBeanList(long roleId,String start_time,String end_time,int op_type,int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		param.put("op_type", op_type);
		// Page 1 gives offset 0; for a page size of 20, page 2 gives offset 20.
		int offSet = (page -1 ) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getXiangongBeanList", param);
	}
}
