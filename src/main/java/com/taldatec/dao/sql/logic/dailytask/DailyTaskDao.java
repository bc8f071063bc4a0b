/*
 * Sends daily-task general beans to named iBatis statements to insert, update, and load one record
 * by role id.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class DailyTaskDao extends BaseSqlMapDao implements IDailyTaskDao{

    public DailyTaskDao(DaoManager daoManager) {
        super(daoManager);
    }

    public Integer addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
        // iBatis insert returns the generated key when the statement defines one, otherwise null;
        // the cast keeps null as null.
        return (Integer)this.insert("addDailyTaskGeneralBean", dailyTaskGeneralBean);
    }

    public int updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
        return this.update("updateDailyTaskGeneralBean", dailyTaskGeneralBean);
    }

    public DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId) {
        // Returns null when no row matches; iBatis throws if the statement returns more than one
        // row.
        return (DailyTaskGeneralBean)this.queryForObject("getDailyTaskGeneralByRoleId", roleId);
    }

}
