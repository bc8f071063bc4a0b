/*
 * Implements IDropCountDao by handing each call to one inherited BaseSqlMapDao operation; the
 * lookup is keyed by role id, and its single-object result is cast to DropCountBean.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class DropCountDao extends BaseSqlMapDao  implements IDropCountDao{

	public DropCountDao(DaoManager daoManager) {
		super(daoManager);
	}

	public DropCountBean getDropCountBean(long roleId){
		return (DropCountBean)queryForObject("getDropCountBean", roleId);
	}
		
	public int updateDropCountBean(DropCountBean dropCountBean){
		return update("updateDropCountBean", dropCountBean);
	}
	
	public void addDropCountBean(DropCountBean dropCountBean){
		insert("addDropCountBean", dropCountBean);
	}
}
