package com.taldatec.dao.sql.log.bindmoney;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * 日誌Dao
 * 
 * 
 */
public interface IBindMoneyDao {

  // 增加绑定货币日志
  public void addBindMoneyBean (List<BaseLogBean> baseLogBean);

  // 获取绑定货币日志
  public BindMoneyBean getBindMoneyBean(long id);

  // 查询绑定货币日志，支持分页查询
  @SuppressWarnings("unchecked")
  public List getBindMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page);
}
