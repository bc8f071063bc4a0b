/*
 * Routes online log calls to the addOnlineBean and getOnlineBean SQL-map statements. The whole
 * list goes as one parameter, so the statement decides how it becomes rows.
 */
package com.taldatec.dao.sql.log.online;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class OnlineDao extends BaseSqlMapDao implements IOnlineDao {

	public OnlineDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addOnlineBean(List<BaseLogBean> onlineBean) {
		insert("addOnlineBean", onlineBean);
		
	}

	@Override
	public OnlineBean getOnlineBean(long id) {
		return (OnlineBean)queryForObject("getOnlineBean", id);
	}

	
	
	
}
