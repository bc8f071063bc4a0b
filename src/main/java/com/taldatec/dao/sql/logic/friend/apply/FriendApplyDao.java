/*
 * Maps the three IFriendApplyDao calls onto inherited SQL map helpers by fixed statement name,
 * passing the bean or role id through unchanged.
 */
package com.taldatec.dao.sql.logic.friend.apply;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;

public class FriendApplyDao extends BaseSqlMapDao implements IFriendApplyDao
{
  public FriendApplyDao(DaoManager daoManager) {
    super(daoManager);
  }

  @Override
  public void addFriendApplyBean(FriendApplyBean friendApplyBean) {
    insert("addFriendApplyBean",friendApplyBean);
  }

  @Override
  public int updateFriendApplyBean(FriendApplyBean friendApplyBean) {
    return update("updateFriendApplyBean",friendApplyBean);
  }

  @Override
  public FriendApplyBean getFriendApplyBean(long roleId) {
    // The single-object query result is cast to FriendApplyBean and returned as is.
    return (FriendApplyBean) queryForObject("getFriendApplyBean", roleId);
  }

}
