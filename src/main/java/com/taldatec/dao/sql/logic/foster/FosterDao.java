/*
 * Maps each IFosterDao call onto an inherited SQL map helper under a fixed statement name. It
 * passes the bean or role id through and returns the helper's result unchanged.
 */
package com.taldatec.dao.sql.logic.foster;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class FosterDao extends BaseSqlMapDao implements IFosterDao {

  public FosterDao(DaoManager daoManager) {
    super(daoManager);
  }

  @Override
  public void addFosterBean(FosterBean fosterBean) {
    insert("addFosterBean", fosterBean);
  }

  @Override
  public int updateFosterBean(FosterBean fosterBean) {
    return update("updateFosterBean",fosterBean); 
  }

  @Override
  public int deleteFosterBean(FosterBean fosterBean) {
    return delete("deleteFosterBean", fosterBean);
  }

  /**
   * The unchecked warning is suppressed because the query result is returned as List<FosterBean>
   * without checking its elements.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<FosterBean> getFosterBeanList(long roleId) {
    return queryForList("getFosterBeanList", roleId);
  }

}
