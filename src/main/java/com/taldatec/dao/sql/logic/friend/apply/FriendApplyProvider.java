/*
 * Persists a role's friend-apply record through one shared provider, whose IFriendApplyDao comes
 * from SpringContextHolder's DAO configuration when the instance is built. savePojo sends a record
 * to the add or update wrapper by its operator type. Each wrapper calls the DAO and sets the type
 * to NONE on success; on failure it logs and returns false, leaving the type unchanged.
 * getFriendApplyBean loads by role id and gives null when the query throws.
 */
package com.taldatec.dao.sql.logic.friend.apply;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class FriendApplyProvider extends BaseDataProvider
{
  private FriendApplyProvider()
  {
  }

  private static FriendApplyProvider instance;
  /**
   * The first call builds the instance and later calls return the same one, so the DAO lookup
   * happens once, at that first call.
   */
  public static FriendApplyProvider getInstance()
  {
    if(instance == null)
    {
      instance = new FriendApplyProvider();
    }
    
    return instance;
  }
  
  private Logger logger = Logger.getLogger(FriendApplyProvider.class);
  private IFriendApplyDao dao = (IFriendApplyDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFriendApplyDao.class);
  
  @Override
  public void savePojo(BasePojo pojo)
  {
    if(pojo == null)
    {
      return;
    }
    
    if(pojo.isDissociate())
    {
      return;
    }
    
    // Any exception in the cast or switch is logged, and the record is left as it was. Examples
    // are a bean of another type or a null operator type.
    try 
    {
      FriendApplyBean friendApplyBean = (FriendApplyBean)pojo.getBean();
      OperateType curType = friendApplyBean.getOperatorType();
      // Only ADD and UPDATE reach the DAO; DELETE, NONE and any other type fall to default, and
      // nothing is written.
      switch(curType)
      {
      case ADD:
        addFriendApplyBean(friendApplyBean);
        break;
      case UPDATE:
        updateFriendApplyBean(friendApplyBean);
        break;
      default:
        break;
      }
    } 
    catch (Exception e) 
    {
      logger.error("【saveFriendApply("+pojo.toString()+")】，异常信息："+e.getMessage(), e);
    }
  }

  @Override
  public void savePojos(Collection<? extends BasePojo> pojoList)
  {
    
  }

  
  /** 
   * @Title: addFriendApplyBean 
   * @Description: 新增申请
   * @param @param friendApplyBean
   * @param @return 
   * @return boolean
   */
  public boolean addFriendApplyBean(FriendApplyBean friendApplyBean)
  {
    try
    {
      dao.addFriendApplyBean(friendApplyBean);
      friendApplyBean.setOperatorType(OperateType.NONE);
    } 
    catch (Exception e) 
    {
      logger.error("【addFriendApplyBean("+friendApplyBean.toString()+")】【t_game_role_friend_apply】异常信息："+e.getMessage(), e);
      return false;
    }
    
    return true;
  }
  
  /** 
   * @Title: updateFriendApplyBean 
   * @Description: 更新申请
   * @param @param friendApplyBean
   * @param @return 
   * @return boolean
   */
  public boolean updateFriendApplyBean(FriendApplyBean friendApplyBean)
  {
    try 
    {
      dao.updateFriendApplyBean(friendApplyBean);
      friendApplyBean.setOperatorType(OperateType.NONE);
    } 
    catch (Exception e) 
    {
      logger.error("【updateFriendApplyBean("+friendApplyBean.toString()+")】【t_game_role_friend_apply】异常信息："+e.getMessage(), e);
      return false;
    }
    
    return true;
  }
  
  /** 
   * @Title: getFriendApplyBean 
   * @Description: 查询
   * @param @param roleId
   * @param @return 
   * @return FriendApplyBean
   */
  public FriendApplyBean getFriendApplyBean(long roleId)
  {
    try 
    {
      return dao.getFriendApplyBean(roleId);
    } 
    catch (Exception e) 
    {
      logger.error("【getFriendApplyBean("+roleId+")】【t_game_role_friend_apply】异常信息："+e.getMessage(), e);
      // Null signals that the query threw, so callers check for it before using the bean.
      return null;
    }
  }
 

}
