/*
 * Carries one ranking row, a role id and its historical star total, as read by the top-N tower
 * query.
 */
package com.taldatec.dao.sql.logic.tower;

import com.taldatec.dao.BaseBean;

public class TowerRankBean extends BaseBean {
    private long roleId;
    
    private int historyStar;//历史总星星数 
    
    public long getRoleId() {
        return roleId;
    }
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    public int getHistoryStar() {
        return historyStar;
    }
    public void setHistoryStar(int historyStar) {
        this.historyStar = historyStar;
    }

}
