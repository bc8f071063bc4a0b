/*
 * Inserts, updates and loads a role's daily-task general record; insert yields the statement's
 * generated key.
 */
package com.taldatec.dao.sql.logic.dailytask;

public interface IDailyTaskDao {

    Integer addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean);

    int updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean);

    DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId);
}
