/*
 * Routes strengthen log writes and reads to named SQL map statements: each insert takes one bean,
 * and the select by id is cast to the strengthen bean type.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class AccessoryStrengthenDao extends BaseSqlMapDao implements IAccessoryStrengthenDao{

	public AccessoryStrengthenDao(DaoManager daoManager)
	{
		super(daoManager);
	}	
	
	@Override
	public void addAccessoryStrengthenBean(BaseLogBean baseLogBean)
	{
		this.insert("addAccessoryStrengthenBean", baseLogBean);
	}
	
	@Override
	public AccessoryStrengthenBean getAccessoryStrengthenBean(long id){
		return (AccessoryStrengthenBean)this.queryForObject("getAccessoryStrengthenBean", id);
	}
}
