/*
 * Maps reduction log calls onto named SQL map statements: the insert passes the whole buffered
 * list as one parameter, and the lookup casts the single row found for an id to the reduction
 * bean.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class AccessoryReductionDao extends BaseSqlMapDao implements IAccessoryReductionDao{

	public AccessoryReductionDao(DaoManager daoManager)
	{
		super(daoManager);
	}	
	
	@Override
	public void addAccessoryReductionBean(List<BaseLogBean> baseLogBean)
	{
		this.insert("addAccessoryReductionBean", baseLogBean);
	}
	
	@Override
	public AccessoryReductionBean getAccessoryReductionBean(long id){
		return (AccessoryReductionBean)this.queryForObject("getAccessoryReductionBean", id);
	}
}
