/*
 * Declares the popularity log store: a batch insert of log beans, a lookup of one PopularBean, and
 * a paged list filtered by role, time range and op type.
 */
package com.taldatec.dao.sql.log.popular;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IPopularDao
{
    /**
     * 批量发送log信息
     */
    void addPopularBean(List<BaseLogBean> baseLogBean);

    /**
     * 获取花费的人气log信息
     */
    PopularBean getPopularBean(long roleId);

    /**
     * 获取花费的人气log信息列表
     */
    List getPopularBeanList(long roleId, String start_time, String end_time,
        int op_type, int page);
}
