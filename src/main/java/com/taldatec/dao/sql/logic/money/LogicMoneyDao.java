/*
 * Maps each money-log operation onto a same-named SQL map statement through the BaseSqlMapDao
 * helpers, and builds a parameter map with paging values for the list query.
 */
package com.taldatec.dao.sql.logic.money;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.log.money.MoneyBean;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicMoneyDao extends BaseSqlMapDao implements ILogicMoneyDao
{
    public LogicMoneyDao(DaoManager daoManager)
    {
        super(daoManager);
    }
    
    @Override
    public void addMoneyBean(BaseLogBean baseLogBean)
    {
        insert("addMoneyBean", baseLogBean);
        return;
    }
    
    @Override
    public MoneyBean getMoneyBean(long id)
    {
        return (MoneyBean)queryForObject("getMoneyBean", id);
    }
    
    @Override
    public List getMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page)
    {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("op_type", op_type);

        // Page numbers start at 1: if PER_PAGE_COUNT were 20, page 3 gives offset (3-1)*20 = 40,
        // selecting rows 41 to 60; a page of 0 or less gives a negative offset.
        int offSet = ((page-1)*ConstantDefData.PER_PAGE_COUNT);
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);

        return queryForList("getMoneyBeanList", param);
    }
}
