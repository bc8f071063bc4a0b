/*
 * Declares money-log persistence: insert a log bean, fetch one record by id, and list a role's
 * records filtered by time range, operation type and page.
 */
package com.taldatec.dao.sql.logic.money;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.sql.log.money.MoneyBean;

import java.util.List;

public interface ILogicMoneyDao
{
    public void addMoneyBean(BaseLogBean bean);
    
    public MoneyBean getMoneyBean(long id);
    
    public List getMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page);
}
