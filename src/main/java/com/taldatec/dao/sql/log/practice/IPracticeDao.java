/*
 * Declares the training log store: a batch insert of log beans and a lookup of one PracticeBean.
 */
package com.taldatec.dao.sql.log.practice;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IPracticeDao
{
    /**
     * 批量发送log信息
     */
    void addPracticeBean(List<BaseLogBean> baseLogBean);

    /**
     * 获取花费的训练所log信息
     */
    PracticeBean getPracticeBean(long roleId);
}
