/*
 * Declares the storage contract for super weapon reduction log records: one batch insert that
 * takes a whole list of log beans, and a lookup of one record by id.
 */
package com.taldatec.dao.sql.log.superweaponreduction;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ISuperWeaponReductionDao {

    /**
     * 插入LogBean
     *
     * @param SuperWeaponReductionBean
     */
    public void addSuperWeaponReductionBean(List<BaseLogBean> SuperWeaponReductionBean);

    /**
     * 通过id获取SuperWeaponReductionBean
     *
     * @param id
     * @return
     */
    public SuperWeaponReductionBean getSuperWeaponReductionBean(long id);

}
