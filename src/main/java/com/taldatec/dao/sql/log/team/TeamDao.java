/*
 * Maps the team log DAO onto BaseSqlMapDao statements: addTeamBean inserts a whole list as one
 * parameter, and getTeamBean reads one row cast to TeamBean.
 */
package com.taldatec.dao.sql.log.team;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class TeamDao extends BaseSqlMapDao implements ITeamDao {

    public TeamDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addTeamBean(List<BaseLogBean> teamBean) {
        insert("addTeamBean", teamBean);

    }

    @Override
    public TeamBean getTeamBean(long id) {
        return (TeamBean) queryForObject("getTeamBean", id);
    }

}
