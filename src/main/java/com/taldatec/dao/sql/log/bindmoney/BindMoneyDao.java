/*
 * Maps bind money log operations onto named iBatis statements through BaseSqlMapDao: a batch
 * insert of buffered beans, a lookup by id, and a paged query filtered by role, time range and
 * op_type. The query's map keys must match the parameter names in the getBindMoneyBeanList
 * statement.
 */
package com.taldatec.dao.sql.log.bindmoney;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindMoneyDao extends BaseSqlMapDao implements IBindMoneyDao {

  /**
   * 構造函数
   */
  public BindMoneyDao(DaoManager daoManager) {
    super(daoManager);
  }

  public void addBindMoneyBean(List<BaseLogBean> baseLogBean) {
    insert("addBindMoneyBean", baseLogBean);
  }
  public BindMoneyBean getBindMoneyBean(long id) {    
    return (BindMoneyBean) queryForObject("getBindMoneyBean", id);
  }
  @SuppressWarnings("unchecked")
  public List getBindMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("roleId", roleId);
    param.put("start_time", start_time);
    param.put("end_time", end_time);
    param.put("op_type", op_type);
    // Pages start at 1: page 1 gives offset 0, and page 2 skips PER_PAGE_COUNT rows. Unlike the
    // artifact query, no play type or item id is sent.
    int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
    param.put("offSet", offSet);
    param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
    return queryForList("getBindMoneyBeanList", param);
  }
}
