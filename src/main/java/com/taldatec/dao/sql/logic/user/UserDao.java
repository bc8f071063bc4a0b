/*
 * Implements IUserDao by handing each call to the inherited SQL-map helpers under a statement name
 * that matches the method. Most calls pass the bean or id directly. changeUserBeanState packs its
 * two values into a map, and getVipLevel turns a null result into -1.
 */
package com.taldatec.dao.sql.logic.user;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao extends BaseSqlMapDao implements IUserDao {

	public UserDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addUserBean(UserBean userBean) {
		insert("addUserBean", userBean);
	}

	@Override
	public int changeUserBeanState(long userId,byte state) {
		// Both values are put as strings, so userId 42 and state 1 become "42" and "1".
		Map para = new HashMap();
		para.put("userId", String.valueOf(userId));
		para.put("state", String.valueOf(state));
		return update("changeUserBeanState", para);
	}

	@Override
	public int updateUserBean(UserBean userBean) {
		return update("updateUserBean", userBean);
	}

	@Override
	public UserBean getUserBeanByUserId(long userId) {
		return (UserBean)queryForObject("getUserBeanByUserId", userId);
	}

	@Override
	public UserBean getUserBeanByNameWhenRegist(String name) {
		return (UserBean)queryForObject("getUserBeanByNameWhenRegist", name);
	}

	@Override
	public int updateUserBeanLoginState(UserBean userBean) {
		return update("updateUserBeanLoginState", userBean);
	}

	@Override
	public int clearUserInfo(UserBean userBean) {
		return update("clearUserInfo", userBean);
	}

	@Override
	public int getVipLevel(long userId) {
		Object obj = queryForObject("getVipLevel", userId);
		// A null result gives -1. Otherwise the Integer is unboxed, so a stored level of 3 returns
		// 3.
		return (obj == null ? -1 : (Integer)obj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserBean> getUserBeanList(){
		return queryForList("getUserBeanList");
	}

}
