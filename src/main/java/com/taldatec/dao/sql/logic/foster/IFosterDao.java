package com.taldatec.dao.sql.logic.foster;

import java.util.List;

/**
 * Data access for foster rows keyed by role; implementations return row counts for update and
 * delete.
 */
public interface IFosterDao 
{
  /** 
   * @Title: addFosterBean 
   * @Description: 新增
   * @param @param fosterBean 
   * @return void
   */
  void addFosterBean(FosterBean fosterBean);
  
  /** 
   * @Title: updateFosterBean 
   * @Description: 更新
   * @param @param fosterBean
   * @param @return 
   * @return int
   */
  int updateFosterBean(FosterBean fosterBean);
  
  /** 
   * @Title: deleteFosterBean 
   * @Description: 删除
   * @param @param fosterBean
   * @param @return 
   * @return int
   */
  int deleteFosterBean(FosterBean fosterBean);
  
  
  /** 
   * @Title: getFosterBeanList 
   * @Description: 查询
   * @param @param roleId
   * @param @return 
   * @return List<FosterBean>
   */
  List<FosterBean> getFosterBeanList(long roleId);
}
