/*
 * Routes refine log writes and reads to named SQL map statements: each insert takes one bean, and
 * the select by id is cast to the refine bean type.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class AccessoryRefineDao extends BaseSqlMapDao implements IAccessoryRefineDao{

	public AccessoryRefineDao(DaoManager daoManager)
	{
		super(daoManager);
	}	
	
	@Override
	public void addAccessoryRefineBean(BaseLogBean baseLogBean)
	{
		this.insert("addAccessoryRefineBean", baseLogBean);
	}
	
	@Override
	public AccessoryRefineBean getAccessoryRefineBean(long id){
		return (AccessoryRefineBean)this.queryForObject("getAccessoryRefineBean", id);
	}
}
