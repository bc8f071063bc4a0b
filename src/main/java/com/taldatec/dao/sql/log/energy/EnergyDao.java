/*
 * Maps energy log calls onto named iBATIS statements: a batch insert, a lookup of one row by id,
 * and a paged query filtered by role, time range and operation type.
 */
package com.taldatec.dao.sql.log.energy;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnergyDao extends BaseSqlMapDao  implements IEnergyDao  {

	
	public EnergyDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addEnergyBean(List<BaseLogBean>baseLogBean){
		insert("addEnergyBean", baseLogBean);
	}
	
	public EnergyBean getEnergyBean(long id){
		return (EnergyBean)this.queryForObject("getEnergyBean", id);
	}
	
	public List getEnergyBeanList(long roleId,String start_time,String end_time,int op_type,int page){
		 Map<String,Object> param = new HashMap<String,Object>();
		 
		 param.put("roleId", roleId);
		 param.put("start_time", start_time);
		 param.put("end_time", end_time);
		 param.put("op_type", op_type);
	     // Turns the 1-based page into a row offset: with PER_PAGE_COUNT at 20, page 2 gives
	     // offset 20.
	     int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		 param.put("offSet", offSet);
		 param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getEnergyBeanList",param);
	}
	

	
}
