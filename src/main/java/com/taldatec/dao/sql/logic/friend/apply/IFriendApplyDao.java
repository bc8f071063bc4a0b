package com.taldatec.dao.sql.logic.friend.apply;

import com.taldatec.dao.sql.logic.friend.FriendApplyBean;

/** 
 * @ClassName: IFriendApplyDao 
 * @Description: 好友申请表dao接口
 */
public interface IFriendApplyDao 
{
  /** 
   * @Title: addFriendApplyBean 
   * @Description: 新增申请
   * @param @param friendApplyBean 
   * @return void
   */
  void addFriendApplyBean(FriendApplyBean friendApplyBean);
  
  /** 
   * @Title: updateFriendApplyBean 
   * @Description: 更新申请
   * @param @param friendApplyBean
   * @param @return 
   * @return int
   */
  int updateFriendApplyBean(FriendApplyBean friendApplyBean);
  
  /** 
   * @Title: getFriendApplyBean 
   * @Description: 查询
   * @param @param roleId
   * @param @return 
   * @return FriendApplyBean
   */
  FriendApplyBean getFriendApplyBean(long roleId);
}
