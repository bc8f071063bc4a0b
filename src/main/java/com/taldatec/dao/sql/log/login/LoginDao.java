/*
 * Maps login-log calls to iBATIS statements. The lookup by id returns a list, so one id may match
 * several rows.
 */
package com.taldatec.dao.sql.log.login;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class LoginDao extends BaseSqlMapDao implements ILoginDao {
	public LoginDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addLoginBean(List<BaseLogBean> beanList) {
		insert("addLoginBean", beanList);
	}

	@Override
	public List<LoginBean> getLoginBean(long id) {
		return (List<LoginBean>) queryForList("getLoginBean", Long.valueOf(id));
	}

}
