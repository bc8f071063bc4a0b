/*
 * Holds a role's two apply lists as raw byte arrays, whose layout is set by the code that encodes
 * them. FriendApplyDao and FriendApplyProvider store and load the bean whole.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

public class FriendApplyBean extends BaseBean
{
  //角色ID
  private long roleId;
  //好友申请列表 
  private byte[] applies;
  //发给别人的申请
  private byte[] toOtherApplies;

  public long getRoleId() {
    return roleId;
  }

  public void setRoleId(long roleId) {
    this.roleId = roleId;
  }

  public byte[] getApplies() {
    return applies;
  }

  /**
   * Stores a fresh copy, so later edits to the caller's array do not reach the bean. Null clears
   * the field, and an empty array is kept as an empty copy.
   */
  public void setApplies(byte[] applies) {
    this.applies = null;
    if(applies != null)
    {
      this.applies = new byte[applies.length];
      System.arraycopy(applies, 0, this.applies, 0, applies.length);
    }
  }

  public byte[] getToOtherApplies() {
    return toOtherApplies;
  }

  public void setToOtherApplies(byte[] toOtherApplies) {
    this.toOtherApplies = null;
    if(toOtherApplies != null)
    {
      this.toOtherApplies = new byte[toOtherApplies.length];
      System.arraycopy(toOtherApplies, 0, this.toOtherApplies, 0, toOtherApplies.length);
    }
  }
  
  
}
