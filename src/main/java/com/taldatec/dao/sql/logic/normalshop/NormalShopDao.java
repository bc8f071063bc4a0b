/*
 * Implements INormalShopDao by passing each call to a same-named SQL map statement through
 * BaseSqlMapDao.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class NormalShopDao extends BaseSqlMapDao implements INormalShopDao
{
    
    public NormalShopDao(DaoManager daoManager)
    {
        super(daoManager);
    }
    
    @Override
    public RoleNormalShopBean getRoleNormalShopBean(long roleId)
    {
        return (RoleNormalShopBean)queryForObject("getRoleNormalShopBean", roleId);
    }
    
    @Override
    public int updateRoleNormalShopBean(RoleNormalShopBean bean)
    {
        // Returns the affected row count, which NormalShopDataProvider treats as success only when
        // it equals 1.
        return update("updateRoleNormalShopBean", bean);
    }
    
    @Override
    public void addRoleNormalShopBean(RoleNormalShopBean bean)
    {
        insert("addRoleNormalShopBean", bean);
    }
}
