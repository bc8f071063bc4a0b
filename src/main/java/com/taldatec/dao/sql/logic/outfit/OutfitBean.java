/*
 * Holds one equipment row owned by a role, with its strengthen and refine progress and what was
 * spent on it. Besides the plain fields, it derives equipment type, quality and strengthen cost by
 * looking up its outfitRefId in the static definition managers. This lookup runs on every call, so
 * those values follow the definition data rather than the row. OutfitDataProvider reads the
 * operator type inherited from BaseBean to decide how to save the bean.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;

public class OutfitBean extends BaseBean {
    private long PKId;
    private long gameAreaId;
    private long roleId;
    /**
     * Starts at -1, so a newly built bean keeps that value until a card id is set or loaded.
     */
    private long equipCardId = -1L;
    private int strengthenLevel;
    private int strengthenExp;
    private int outfitRefId;
    private int refineLevel;
    private int refineExp;
    private int costMoney;
    private int costRefineStone;
    /**
     * 消耗的洗炼石集合
     */
    private String costRefineRefIds;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getPKId() {
        return PKId;
    }

    public void setPKId(long pKId) {
        PKId = pKId;
    }

    public long getGameAreaId() {
        return gameAreaId;
    }

    public void setGameAreaId(long gameAreaId) {
        this.gameAreaId = gameAreaId;
    }

    public long getEquipCardId() {
        return equipCardId;
    }

    public void setEquipCardId(long equipCardId) {
        this.equipCardId = equipCardId;
    }

    public int getStrengthenLevel() {
        return strengthenLevel;
    }

    public void setStrengthenLevel(int strengthenLevel) {
        this.strengthenLevel = strengthenLevel;
    }

    public int getStrengthenExp() {
        return strengthenExp;
    }

    public void setStrengthenExp(int strengthenExp) {
        this.strengthenExp = strengthenExp;
    }

    public int getOutfitRefId() {
        return outfitRefId;
    }

    public void setOutfitRefId(int outfitRefId) {
        this.outfitRefId = outfitRefId;
    }

    public int getRefineLevel() {
        return refineLevel;
    }

    public void setRefineLevel(int refineLevel) {
        this.refineLevel = refineLevel;
    }

    public int getRefineExp() {
        return refineExp;
    }

    public void setRefineExp(int refineExp) {
        this.refineExp = refineExp;
    }

    public int getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    public int getCostRefineStone() {
        return costRefineStone;
    }

    public void setCostRefineStone(int costRefineStone) {
        this.costRefineStone = costRefineStone;
    }

    public EquipType getEquipType() {
        return EquipDefDataManager.getInstance().getEquipType(
                this.getOutfitRefId());
    }

    /**
     * Casts the definition found for outfitRefId to EquipDefData and reads its Quality field
     * directly.
     */
    public QualityType getQuality() {
        return ((EquipDefData) EquipDefDataManager.getInstance().getDefData(
                this.getOutfitRefId())).Quality;
    }

    /**
     * Looks up the money cost for the current strengthen level together with this equipment's
     * quality and type. For example, a bean at strengthen level 3 gets the cost stored for level
     * 3, with the quality and type of its outfitRefId definition. Changing strengthenLevel changes
     * the next result.
     */
    public int getStrengthenMoneyCost() {
        return EquipStrengthenCostDefDataManager.getInstance()
                .getEquipStrengthenCostMoney(this.getStrengthenLevel(),
                        this.getQuality(), this.getEquipType());
    }

    public String getCostRefineRefIds() {
        return costRefineRefIds;
    }

    public void setCostRefineRefIds(String costRefineRefIds) {
        this.costRefineRefIds = costRefineRefIds;
    }
}
