/*
 * Implements IPopularDao over iBATIS mapped statements through BaseSqlMapDao. Each method forwards
 * to the statement of the same name. The list query first packs its filters and its paging values
 * into one parameter map.
 */
package com.taldatec.dao.sql.log.popular;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopularDao extends BaseSqlMapDao implements IPopularDao
{

    public PopularDao(final DaoManager daoManager)
    {
        super(daoManager);
    }

    @Override
    public void addPopularBean(final List<BaseLogBean> baseLogBean)
    {
        // The whole buffered list is passed to one insert call, as the parameter of the
        // addPopularBean statement.
        insert("addPopularBean", baseLogBean);
    }

    @Override
    public PopularBean getPopularBean(final long id)
    {
        return (PopularBean) queryForObject("getPopularBean", id);
    }

    @Override
    public List getPopularBeanList(long roleId, String start_time,
        String end_time, int op_type, int page)
    {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("op_type", op_type);
        // Pages start at 1: page 1 gives offSet 0, and page 3 with a page size of 20 gives offSet
        // 40. perPageCount is always the constant, so callers cannot change the page size.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        return queryForList("getPopularBeanList", param);
    }

}
