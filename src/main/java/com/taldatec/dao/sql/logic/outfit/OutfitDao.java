/*
 * Implements the equipment DAO by passing a statement id and the bean or role id to the inherited
 * sql map helpers. Delete and the three updates return the affected row count, which
 * OutfitDataProvider compares with one. The list query returns the rows for one role.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class OutfitDao extends BaseSqlMapDao implements IOutfitDao {

    public OutfitDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addOutfitBean(OutfitBean outfitBean) {
        this.insert("addOutfitBean", outfitBean);
    }

    @Override
    public List<OutfitBean> getOutfitBeanList(long roleId) {
        return this.queryForList("getOutfitBeanList", roleId);
    }

    @Override
    public int deleteOutfitBean(OutfitBean outfitBean) {
        return this.delete("deleteOutfitBean", outfitBean);
    }

    @Override
    public int updateOutfitBean(OutfitBean outfitBean) {
        return this.update("updateOutfitBean", outfitBean);
    }

    @Override
    public int updateStrengthenLevel(OutfitBean nowOutfitBean) {
        return this.update("updateStrengthenLevel", nowOutfitBean);
    }

    @Override
    public int updateEquipCardId(OutfitBean nowOutfitBean) {
        return this.update("updateEquipCardId", nowOutfitBean);
    }
}
