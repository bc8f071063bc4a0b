/*
 * Holds a role's friend data as three byte arrays and one counter. Each array setter clears its
 * field first, then stores a same-length copy when the argument is non-null. So a null argument
 * leaves null, and the caller keeps sole use of its own array.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

public class FriendRelationBean extends BaseBean
{
  //角色ID
  private long roleId;
  //好友ids
  private byte[] friendIds;
  //活力好友ids,赠送过活力值的
  private byte[] energyFriendIds;  
  //已领取赠送活力值的好友ids
  private byte[] presentEnergyFriendIds;
  //领取赠送活力值次数
  private int rewardEnergyCount;
  
  public long getRoleId() {
    return roleId;
  }
  public void setRoleId(long roleId) {
    this.roleId = roleId;
  }
  public byte[] getFriendIds() {
    return friendIds;
  }
  public void setFriendIds(byte[] friendIds) {
    this.friendIds = null;
    if(friendIds != null)
    {
      this.friendIds = new byte[friendIds.length];
      System.arraycopy(friendIds, 0, this.friendIds, 0, friendIds.length);
    }
  }
  public byte[] getEnergyFriendIds() {
    return energyFriendIds;
  }
  public void setEnergyFriendIds(byte[] energyFriendIds) {
    this.energyFriendIds = null;
    if(energyFriendIds != null)
    {
      this.energyFriendIds = new byte[energyFriendIds.length];
      System.arraycopy(energyFriendIds, 0, this.energyFriendIds, 0, energyFriendIds.length);
    }
  }
  public int getRewardEnergyCount() {
    return rewardEnergyCount;
  }
  /**
   * The counter is stored as given; no limit or reset is applied here.
   */
  public void setRewardEnergyCount(int rewardEnergyCount) {
    this.rewardEnergyCount = rewardEnergyCount;
  }
  public byte[] getPresentEnergyFriendIds() {
    return presentEnergyFriendIds;
  }
  /**
   * Example: passing a 16-byte array stores a new 16-byte array with the same content, and
   * changing the original afterwards leaves this field as it was.
   */
  public void setPresentEnergyFriendIds(byte[] presentEnergyFriendIds) {
    this.presentEnergyFriendIds = null;
    if(presentEnergyFriendIds != null)
    {
      this.presentEnergyFriendIds = new byte[presentEnergyFriendIds.length];
      System.arraycopy(presentEnergyFriendIds, 0, this.presentEnergyFriendIds, 0, presentEnergyFriendIds.length);
    }
  }
}
