/*
 * Implements IRoleVipDao by passing a statement id named after each method, with the bean or role
 * id, to the BaseSqlMapDao helpers.
 */
package com.taldatec.dao.sql.logic.vip;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RoleVipDao extends BaseSqlMapDao implements IRoleVipDao {

    public RoleVipDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addRoleVipBean(RoleVipBean bean) {
        insert("addRoleVipBean", bean);
    }

    @Override
    public int updateRoleVipBean(RoleVipBean bean) {
        return update("updateRoleVipBean", bean);
    }

    @Override
    public RoleVipBean getRoleVipBean(long roleid) {
        // Casting a null result yields null, so an empty lookup passes straight through.
        return (RoleVipBean) queryForObject("getRoleVipBean", roleid);
    }
}
