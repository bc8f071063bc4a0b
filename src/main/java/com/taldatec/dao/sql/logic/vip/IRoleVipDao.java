/*
 * Declares insert, update and per-role lookup of RoleVipBean records.
 */
package com.taldatec.dao.sql.logic.vip;

public interface IRoleVipDao {
    public void addRoleVipBean(RoleVipBean bean);
    public int updateRoleVipBean(RoleVipBean bean);
    public RoleVipBean getRoleVipBean(long roleid);
}
