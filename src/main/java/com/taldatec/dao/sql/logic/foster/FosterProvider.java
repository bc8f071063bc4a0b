/*
 * Gives one shared access point for saving and loading foster records; building the provider looks
 * up IFosterDao through SpringContextHolder's DAO configuration. savePojos walks a batch and sends
 * each record to the add, update or delete wrapper by its operator type. Each wrapper calls the
 * DAO and marks the bean NONE on success; on failure it logs and returns false, leaving the type
 * unchanged. getFosterBeanList reads a role's records and gives null when the query throws.
 */
package com.taldatec.dao.sql.logic.foster;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class FosterProvider extends BaseDataProvider
{
  private FosterProvider()
  {
  }

  private static FosterProvider instance;
  /**
   * The first call creates the instance and later calls return that same object. The DAO lookup in
   * the field initializer runs at that first call, so the DAO configuration must be ready by then.
   */
  public static FosterProvider getInstance()
  {
    if(instance == null)
    {
      instance = new FosterProvider();
    }
    
    return instance;
  }
  
  private Logger logger = Logger.getLogger(FosterProvider.class);
  private IFosterDao dao = (IFosterDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFosterDao.class);
  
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
    
    try 
    {
      FosterBean fosterBean = (FosterBean)pojo.getBean();
      OperateType curType = fosterBean.getOperatorType();
      switch(curType)
      {
      default:
        break;
      }
    } 
    catch (Exception e) 
    {
      logger.error("【saveFosterBean("+pojo.toString()+")】，异常信息："+e.getMessage(), e);
    }
  }

  @Override
  public void savePojos(Collection<? extends BasePojo> pojoList)
  {
    if(pojoList == null || pojoList.size() == 0)
    {
      return;
    }
    
    // One try covers the whole loop, so an exception outside the wrappers ends the rest of the
    // batch. Examples are a bean that is not a FosterBean, a null element, or a null operator type
    // reaching the switch. Records handled before it keep their saved state.
    try 
    {
      Iterator<? extends BasePojo> it = pojoList.iterator();
      BasePojo  pojo;
      while (it.hasNext()) 
      {
        pojo = it.next();
        if(pojo.isDissociate())
        {
          continue;
        }
        
        FosterBean fosterBean = (FosterBean)pojo.getBean();
        OperateType curType = fosterBean.getOperatorType();
        // Example: for a batch of A (ADD), B (DELETE) and C (NONE), A is inserted and set to NONE.
        // B is deleted, set to NONE and removed from the collection. C falls to default and is
        // left untouched.
        switch(curType)
        {
        case ADD:
          addFosterBean(fosterBean);
          break;
        case UPDATE:
          updateFosterBean(fosterBean);
          break;
        case DELETE:
          // Removes the entry from the caller's collection only when the delete did not throw;
          // this needs a collection whose iterator supports remove.
          deleteFosterBean(fosterBean);
          if(fosterBean.getOperatorType() != OperateType.DELETE)
          {
            it.remove();
          }
          break;
        default:
          break;
        }
      }
    } 
    catch (Exception e) 
    {
      logger.error("【saveFosterBeans("+pojoList.toString()+")】，异常信息："+e.getMessage(), e);
    }
  }
  
  /** 
   * @Title: addFosterBean 
   * @Description: 新增
   * @param @param fosterBean
   * @param @return 
   * @return boolean
   */
  public boolean addFosterBean(FosterBean fosterBean)
  {
    try 
    {
      dao.addFosterBean(fosterBean);
      // The type is reset only after the insert returns, so a failed insert leaves ADD in place
      // and a later savePojos call tries the insert again.
      fosterBean.setOperatorType(OperateType.NONE);
    } 
    catch (Exception e) 
    {
      logger.error("【addFosterBean("+fosterBean.toString()+")】【t_game_role_forster】异常信息："+e.getMessage(), e);
      return false;
    }
    
    return true;
  }
  
  /** 
   * @Title: updateFosterBean 
   * @Description: 更新
   * @param @param fosterBean
   * @param @return 
   * @return boolean
   */
  public boolean updateFosterBean(FosterBean fosterBean)
  {
    try 
    {
      dao.updateFosterBean(fosterBean);
      fosterBean.setOperatorType(OperateType.NONE);
    } 
    catch (Exception e) 
    {
      logger.error("【updateFosterBean("+fosterBean.toString()+")】【t_game_role_forster】异常信息："+e.getMessage(), e);
      return false;
    }
    
    return true;
  }
  
  /** 
   * @Title: deleteFosterBean 
   * @Description: 删除
   * @param @param fosterBean
   * @param @return 
   * @return boolean
   */
  public boolean deleteFosterBean(FosterBean fosterBean)
  {
    try 
    {
      dao.deleteFosterBean(fosterBean);
      fosterBean.setOperatorType(OperateType.NONE);
    } 
    catch (Exception e) 
    {
      logger.error("【deleteFosterBean("+fosterBean.toString()+")】【t_game_role_forster】异常信息："+e.getMessage(), e);
      return false;
    }
    
    return true;
  }
  
  
  /** 
   * @Title: getFosterBeanList 
   * @Description: 查询
   * @param @param roleId
   * @param @return 
   * @return List<FosterBean>
   */
  public List<FosterBean> getFosterBeanList(long roleId)
  {
    try 
    {
      return dao.getFosterBeanList(roleId);
    } 
    catch (Exception e) 
    {
      logger.error("【getFosterBeanList("+roleId+")】【t_game_role_forster】异常信息："+e.getMessage(), e);
      // Null here means the query threw, which callers must handle apart from a normal list.
      return null;
    }
  }
  
  

}
