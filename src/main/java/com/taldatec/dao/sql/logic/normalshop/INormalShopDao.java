/*
 * Declares load, update and insert of a role's normal-shop purchase record, keyed by role id.
 */
package com.taldatec.dao.sql.logic.normalshop;

public interface INormalShopDao
{
    public RoleNormalShopBean getRoleNormalShopBean(long roleId);
    
    public int updateRoleNormalShopBean(RoleNormalShopBean bean);
    
    public void addRoleNormalShopBean(RoleNormalShopBean bean);
}
