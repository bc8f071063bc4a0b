package com.taldatec.dao.sql.logic.friend.black;

import com.taldatec.dao.sql.logic.friend.FriendBlackBean;

/**
 * @功能：角色黑名单dao接口
 */
public interface IFriendBlackDao {
	
	/**
	 * @功能：插入一条角色黑名单记录
	 * @param friendBlackBean
	 */
	public void addFriendBlackBean(FriendBlackBean friendBlackBean);
	
	/**
	 * @功能：更新一条角色黑名单记录
	 * @param friendBlackBean
	 * @return
	 */
	public int updateFriendBlackBean(FriendBlackBean friendBlackBean);
	
	/**
	 * @功能：获取角色黑名单
	 * @param roleId
	 * @return
	 */
	public FriendBlackBean  getFriendBlackBean(long roleId);

}
