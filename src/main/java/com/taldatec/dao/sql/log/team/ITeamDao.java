package com.taldatec.dao.sql.log.team;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * Reads and batch writes for team log rows.
 */
public interface ITeamDao {

    /**
     * 插入LogBean
     *
     * @param teamBean
     */
    public void addTeamBean(List<BaseLogBean> teamBean);

    /**
     * 获取TeamBean
     *
     * @param id
     * @return
     */
    public TeamBean getTeamBean(long id);

}
