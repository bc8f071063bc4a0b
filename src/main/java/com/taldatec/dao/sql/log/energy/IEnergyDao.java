package com.taldatec.dao.sql.log.energy;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * Energy log statements: batch insert, lookup by id, and paged list by role.
 */
public interface IEnergyDao {

	public void addEnergyBean(List<BaseLogBean>baseLogBean);
	public EnergyBean getEnergyBean(long id);
	public List getEnergyBeanList(long roleId,String start_time,String end_time,int op_type,int page);

}
