/*
 * Declares the batch insert and the lookup by id that the reduction provider calls on its dao.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IAccessoryReductionDao {
	
	public void addAccessoryReductionBean(List<BaseLogBean> baseLogBean);	
	
	public AccessoryReductionBean getAccessoryReductionBean(long id);
}
