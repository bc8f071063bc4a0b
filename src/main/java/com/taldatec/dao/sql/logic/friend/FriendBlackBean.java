/*
 * Holds a role's blacklist as one byte array. The setter keeps a copy of the given array, or null
 * when given null, so the caller's array can change afterwards without affecting the bean.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

public class FriendBlackBean extends BaseBean
{
  //角色ID
  private long roleId;
  //黑名单ids
  private byte[] blackFriendIds;
  
  public long getRoleId() {
    return roleId;
  }

  public void setRoleId(long roleId) {
    this.roleId = roleId;
  }

  public byte[] getBlackFriendIds() {
    return blackFriendIds;
  }

  public void setBlackFriendIds(byte[] blackFriendIds) {
    this.blackFriendIds = null;
    if(blackFriendIds != null)
    {
      this.blackFriendIds = new byte[blackFriendIds.length];
      System.arraycopy(blackFriendIds, 0, this.blackFriendIds, 0, blackFriendIds.length);
    }
  }
}
