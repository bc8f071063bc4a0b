/*
 * Runs the alien-currency log statements through the iBATIS SQL map inherited from BaseSqlMapDao.
 * It does no validation and lets failures propagate to the caller. YiXingProvider catches and logs
 * those failures.
 */
package com.taldatec.dao.sql.log.yixing;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家异星币产出消耗流水表 Dao
 *
 */
public class YiXingDao extends BaseSqlMapDao implements IYiXingDao
{
    public YiXingDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    /**
     * 玩家异星币产出消耗流水表
     *
     * @param baseLogBean YiXingBean
     */
    public void addYiXingBean(List<BaseLogBean> baseLogBean)
    {
        // The whole list goes to a single statement, so the "addYiXingBean" mapping must accept a
        // list for one batch insert.
        insert("addYiXingBean", baseLogBean);
    }

    /**
     * 根据流水ID查询玩家异星币产出消耗流水表
     *
     * @param id 流水ID
     * @return YiXingBean
     */
    public YiXingBean getYiXingBean(long id)
    {
        return (YiXingBean) queryForObject("getYiXingBean", id);
    }

    /**
     * 分页查询玩家异星币产出消耗流水表
     *
     * @param roleId     用户ID
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param page       页码
     */
    public List getYiXingBeanList(long roleId, String start_time, String end_time, int op_type, int page)
    {
        // The map keys must match the parameter names used by the "getYiXingBeanList" statement.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("op_type", op_type);
        // Page numbers are 1-based: page 1 gives offset 0, and page 3 gives 2 × PER_PAGE_COUNT. A
        // page below 1 yields a negative offset.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        return queryForList("getYiXingBeanList", param);
    }
}
