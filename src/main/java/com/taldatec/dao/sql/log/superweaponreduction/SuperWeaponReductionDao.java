/*
 * Implements the super weapon reduction DAO by passing each call to the BaseSqlMapDao statement
 * named after the method.
 */
package com.taldatec.dao.sql.log.superweaponreduction;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class SuperWeaponReductionDao extends BaseSqlMapDao implements ISuperWeaponReductionDao {

    public SuperWeaponReductionDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addSuperWeaponReductionBean(List<BaseLogBean> gmOrderBean) {
        // The whole list goes to the addSuperWeaponReductionBean statement as one parameter
        // object, so one call covers the batch.
        insert("addSuperWeaponReductionBean", gmOrderBean);
    }

    @Override
    public SuperWeaponReductionBean getSuperWeaponReductionBean(long id) {
        // The cast needs the getSuperWeaponReductionBean statement to map its row to
        // SuperWeaponReductionBean.
        return (SuperWeaponReductionBean) queryForObject("getSuperWeaponReductionBean", id);
    }
}
