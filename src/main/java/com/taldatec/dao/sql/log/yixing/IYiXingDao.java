/*
 * Declares the persistence operations for a role's alien-currency (异星币) income and spending log:
 * batch insert, lookup by id, and a filtered paged query.
 */
package com.taldatec.dao.sql.log.yixing;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * 玩家异星币产出消耗流水表 Dao
 *
 */
public interface IYiXingDao
{
    public void addYiXingBean(List<BaseLogBean> baseLogBean);

    public YiXingBean getYiXingBean(long id);

    public List getYiXingBeanList(long roleId, String start_time, String end_time, int op_type,  int page);
}
