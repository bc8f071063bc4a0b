/*
 * Implements IPowerDao over iBATIS mapped statements through BaseSqlMapDao. Each method calls the
 * statement of the same name. The list query wraps its filters and paging into a single parameter
 * map.
 */
package com.taldatec.dao.sql.log.power;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerDao extends BaseSqlMapDao implements IPowerDao
{
    public PowerDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    @Override
    public void addPowerBean(final List<BaseLogBean> baseLogBean)
    {
        insert("addPowerBean", baseLogBean);
    }

    @Override
    public PowerBean getPowerBean(final long id)
    {
        // The cast needs the statement to map to PowerBean. When no row matches, iBATIS returns
        // null and that null is passed through.
        return (PowerBean) queryForObject("getPowerBean", id);
    }

    @Override
    public List getPowerBeanList(long roleId, String start_time,
        String end_time, int op_type, int page)
    {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("op_type", op_type);
        // Paging starts at 1: page 2 with a page size of 20 gives offSet 20. The statement gets
        // offSet and perPageCount together.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        return queryForList("getPowerBeanList", param);
    }

}
