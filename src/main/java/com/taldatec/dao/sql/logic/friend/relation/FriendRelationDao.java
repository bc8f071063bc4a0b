/*
 * Maps each IFriendRelationDao call onto one named iBATIS statement, passing the friend-relation
 * bean or the role id as its parameter; the SQL lives in the statement mapping.
 */
package com.taldatec.dao.sql.logic.friend.relation;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;

/**
 * @功能：角色好友关系dao
 */
public class FriendRelationDao extends BaseSqlMapDao implements IFriendRelationDao{

	public FriendRelationDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFriendRelationBean(FriendRelationBean friendRelationBean) {
		insert("addFriendRelationBean", friendRelationBean);
	}

	@Override
	public int updateFriendRelationBean(FriendRelationBean friendRelationBean) {
		return update("updateFriendRelationBean", friendRelationBean);
	}

	@Override
	public FriendRelationBean getFriendRelationBean(long roleId) {
		// The cast relies on the getFriendRelationBean statement yielding a FriendRelationBean for
		// the given role id.
		return (FriendRelationBean) queryForObject("getFriendRelationBean", roleId);
	}
	
}
