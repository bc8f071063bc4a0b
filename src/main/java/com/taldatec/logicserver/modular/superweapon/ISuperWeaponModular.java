/*
 * Declares the super weapon module's calls for adding dropped goods for a play type, looking up
 * one weapon by card id, and listing equipped weapons.
 */
package com.taldatec.logicserver.modular.superweapon;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface ISuperWeaponModular {

    void addDropGoods(List<ChangeInfo> dropGoods , EPlayType playType );

    /**
     * 通过流水Id获得超频
     */
    SuperWeapon getSuperWeaponByCardId(long superWeaponCardId);

    Map<Long, SuperWeapon> getAllEquipSuperWeapons();

}
