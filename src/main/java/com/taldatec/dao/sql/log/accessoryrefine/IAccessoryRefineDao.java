/*
 * Declares the single-bean insert and the lookup by id that the refine provider calls.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseLogBean;

public interface IAccessoryRefineDao {
	
	public void addAccessoryRefineBean(BaseLogBean baseLogBean);

	public AccessoryRefineBean getAccessoryRefineBean(long id);
}
