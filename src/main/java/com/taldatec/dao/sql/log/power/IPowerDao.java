/*
 * Declares the stamina log store: batch insert, lookup of one PowerBean, and a paged list filtered
 * by role, time range and op type.
 */
package com.taldatec.dao.sql.log.power;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IPowerDao
{
    /**
     * 批量发送log信息
     */
    void addPowerBean(List<BaseLogBean> baseLogBean);

    /**
     * 获取花费的体力log信息
     */
    PowerBean getPowerBean(long roleId);

    /**
     * 获取花费的体力log信息列表
     */
    List getPowerBeanList(long roleId, String start_time, String end_time,
        int op_type, int page);
}
