/*
 * Declares the single-bean insert and the lookup by id that the strengthen provider calls.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseLogBean;

public interface IAccessoryStrengthenDao {
	
	public void addAccessoryStrengthenBean(BaseLogBean baseLogBean);

	public AccessoryStrengthenBean getAccessoryStrengthenBean(long id);
}
