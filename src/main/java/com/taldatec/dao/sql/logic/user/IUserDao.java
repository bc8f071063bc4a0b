/*
 * Declares the user-table calls: an insert, a state change, full and login-only updates, a clear,
 * lookups by id or by name, the VIP level and the full user list.
 */
package com.taldatec.dao.sql.logic.user;

import java.util.List;

public interface IUserDao {

	public void addUserBean(UserBean userBean);
	
	public int changeUserBeanState(long userId,byte state);
	
	public int updateUserBean(UserBean userBean);
	
	public UserBean getUserBeanByUserId(long userId);
	
	public UserBean getUserBeanByNameWhenRegist(String name);
	
	public int updateUserBeanLoginState(UserBean userBean);
	
	public int clearUserInfo(UserBean userBean);
	
	public int getVipLevel(long userId);
	
	public List<UserBean> getUserBeanList();
}
