/*
 * Holds one role's daily-task general record: its role id, the refDailyTaskGeneralId value, a
 * score and the hasExchangeIndex string. The operator type that the providers check is inherited,
 * since this class does not declare it.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.taldatec.dao.BaseBean;

public class DailyTaskGeneralBean extends BaseBean{

    /**
     * Key that getDailyTaskGeneralByRoleId uses to load this record.
     */
    private long roleId;

    private int refDailyTaskGeneralId;

    private int score;

    /**
     * Held as a string; this class neither parses nor checks its contents.
     */
    private String hasExchangeIndex;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getRefDailyTaskGeneralId() {
        return refDailyTaskGeneralId;
    }

    public void setRefDailyTaskGeneralId(int refDailyTaskGeneralId) {
        this.refDailyTaskGeneralId = refDailyTaskGeneralId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getHasExchangeIndex() {
        return hasExchangeIndex;
    }

    public void setHasExchangeIndex(String hasExchangeIndex) {
        this.hasExchangeIndex = hasExchangeIndex;
    }

}
