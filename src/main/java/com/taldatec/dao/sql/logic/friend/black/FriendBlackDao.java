/*
 * Maps each IFriendBlackDao call onto one named iBATIS statement, passing the bean or role id as
 * its parameter; the SQL lives in the statement mapping.
 */
package com.taldatec.dao.sql.logic.friend.black;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;

/**
 * @功能：角色黑名单dao
 */
public class FriendBlackDao extends BaseSqlMapDao implements IFriendBlackDao{

	public FriendBlackDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFriendBlackBean(FriendBlackBean friendBlackBean) {
		insert("addFriendBlackBean", friendBlackBean);
	}

	@Override
	public int updateFriendBlackBean(FriendBlackBean friendBlackBean) {
		return update("updateFriendBlackBean", friendBlackBean);
	}

	@Override
	public FriendBlackBean getFriendBlackBean(long roleId) {
		// The cast relies on the getFriendBlackBean statement yielding a FriendBlackBean.
		return (FriendBlackBean) queryForObject("getFriendBlackBean", roleId);
	}
}
