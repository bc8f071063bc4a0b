/*
 * Declares the persistence operations for a role's equipment rows: insert, list by role id,
 * delete, a full update and two narrower updates.
 */
package com.taldatec.dao.sql.logic.outfit;

import java.util.List;

public interface IOutfitDao {

    public abstract void addOutfitBean(OutfitBean outfitBean);

    public abstract List<OutfitBean> getOutfitBeanList(long roleId);

    public abstract int deleteOutfitBean(OutfitBean outfitBean);

    public abstract int updateOutfitBean(OutfitBean outfitBean);

    public abstract int updateStrengthenLevel(OutfitBean outfitBean);

    public abstract int updateEquipCardId(OutfitBean outfitBean);

}
