package com.taldatec.dao.sql.logic.friend.relation;

import com.taldatec.dao.sql.logic.friend.FriendRelationBean;

/**
 * @功能：角色好友dao接口
 */
public interface IFriendRelationDao {
	
	/**
	 * @功能：插入一个好友记录
	 * @param friendRelationBean
	 */
	public void addFriendRelationBean(FriendRelationBean friendRelationBean);
	
	/**
	 * @功能：更新一个好友记录
	 * @param friendRelationBean
	 * @return
	 */
	public int updateFriendRelationBean(FriendRelationBean friendRelationBean);
	
	/**
	 * @功能：获取角色好友关系
	 * @param roleId
	 * @return
	 */
	public FriendRelationBean  getFriendRelationBean(long roleId);

}
