/*
 * Turns the loaded VIP rows into two lookup tables per VIP type, one keyed by role level and one
 * by VIP level, and answers feature queries from them. dataHandler indexes the rows and then pads
 * each table so every level from the first configured one up to the maximum has an entry; this
 * needs LevelDefDataManager and VipLevelDefDataManager loaded first. Queries fetch the entry for
 * the player's role level and the entry for the VIP level, keep the one with the larger Para1, and
 * read Para1 or Para2 from it. getVipDataValue and isOpenVipType build on that choice.
 */
package com.taldatec.data.vipdef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description VIP定义数据管理器
 *              vip功能，与其他功能的联动接口；
 */
public class VipDefDataManager extends AbstractDataManager<VipDefData> {

    private static final Logger logger = LoggerFactory.getLogger(VipDefDataManager.class);
    private static VipDefDataManager singleton = null;
    /**
     * Rows and columns are kept sorted, so a type's levels iterate in ascending order, which
     * initData relies on to find gaps.
     */
    private TreeBasedTable<EVipType, Integer, VipDefData> roleLevelMap = TreeBasedTable.create();
    private TreeBasedTable<EVipType, Integer, VipDefData> vipLevelMap = TreeBasedTable.create();

    private VipDefDataManager() {
        super(VipDefData.class);
    }

    public static VipDefDataManager getInstance() {
        // Lazily creates the shared instance while holding DataManager's read lock.
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new VipDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        System.err.println("角色等级：");
        for (EVipType vipType : roleLevelMap.rowKeySet()) {
            System.err.println(vipType);
            // Each type prints every column key of the whole table, so a level that another type
            // has but this one lacks shows as null.
            for (Integer level : roleLevelMap.columnKeySet()) {
                System.err.print(level + ":" + roleLevelMap.get(vipType, level) + " ,");
            }
            System.err.println("\n");
        }
        System.err.println("vip等级：");
        for (EVipType vipType : vipLevelMap.rowKeySet()) {
            System.err.println(vipType);
            for (Integer level : vipLevelMap.columnKeySet()) {
                System.err.print(level + ":" + vipLevelMap.get(vipType, level) + " ,");
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        roleLevelMap.clear();
        vipLevelMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (VipDefData defData : getDataMap().values()) {
                // A negative Level keeps the row out of the role-level table; rows with the same
                // type and level overwrite each other, so the last one iterated wins.
                if (defData.Level >= 0) {
                    roleLevelMap.put(defData.VipType, defData.Level, defData);
                }
                if (defData.VipLevel >= 0) {
                    vipLevelMap.put(defData.VipType, defData.VipLevel, defData);
                }
            }

            // Padding runs after indexing; with role levels configured at 1 and 5 and a max level
            // of 6, levels 2 to 4 reuse the level 1 row and level 6 reuses the level 5 row.
            initData(roleLevelMap, LevelDefDataManager.getInstance().getMaxLevel());
            initData(vipLevelMap, VipLevelDefDataManager.getInstance().getMaxVipLevel());

            return true;
        } catch (Exception ex) {
            logger.error("VipDefDataManager--数据处理出现错误！", ex);
        }
        return false;
    }

    // 等级差补齐数据：空缺的等级沿用前一个已配置等级的数据，直到最高等级
    private void initData(TreeBasedTable<EVipType, Integer, VipDefData> dataMap, int maxLevel) {
        // Additions go into a separate table and are merged at the end, so the row being iterated
        // is not changed mid-iteration.
        TreeBasedTable<EVipType, Integer, VipDefData> dataMapAdd = TreeBasedTable.create();

        if (dataMap.size() > 0) {
            Iterator<Map.Entry<Integer, VipDefData>> iter;

            for (EVipType vipType : dataMap.rowKeySet()) {
                iter = dataMap.row(vipType).entrySet().iterator();

                // Every type in rowKeySet has at least one column, so this first next() always
                // finds an entry.
                Map.Entry<Integer, VipDefData> before = iter.next();
                Map.Entry<Integer, VipDefData> after = null;

                while (iter.hasNext()) {
                    after = iter.next();

                    // Fills only the levels strictly between two configured ones; adjacent levels
                    // produce no iterations.
                    for (int i = 1; i < (after.getKey() - before.getKey()); i++) {
                        dataMapAdd.put(vipType, before.getKey() + i, before.getValue());
                    }

                    before = after;
                }

                // Extends the last configured row up to maxLevel inclusive; if the last key is
                // already at or above maxLevel, nothing is added. Levels below a type's first
                // configured key stay empty.
                for (int i = 1; i < ((maxLevel + 1) - before.getKey()); i++) {
                    dataMapAdd.put(vipType, before.getKey() + i, before.getValue());
                }
            }

            if (dataMapAdd.size() > 0) {
                dataMap.putAll(dataMapAdd);
            }
        }
    }

    /**
     * @description
     *              根据vip等级，玩家等级，和开放类型，获得配置数据对象
     * @param vipType
     * @param vipLevel
     * @param roleLevel
     * @return
     */
    public VipDefData getVipDefData(EVipType vipType, int vipLevel, int roleLevel) {
        VipDefData levelData = (VipDefData) roleLevelMap.get(vipType, roleLevel);
        VipDefData vipLevelData = (VipDefData) vipLevelMap.get(vipType, vipLevel);
        // When only one lookup hits, that entry is returned as is; when neither hits, the result
        // is null.
        if (levelData == null || vipLevelData == null) {
            return levelData != null ? levelData : (vipLevelData != null ? vipLevelData : null);
        }

        switch (vipType) {
        default:
            // When both are found, the entry with the larger Para1 wins and ties go to the
            // VIP-level entry. For example, VIP Para1 3 against role Para1 5 returns the
            // role-level row.
            return vipLevelData.Para1 >= levelData.Para1 ? vipLevelData : levelData;
        }
    }

    public Integer getVipDefDataParam(EVipType vipType, int vipLevel, int roleLevel) {
        VipDefData merged = getVipDefData(vipType, vipLevel, roleLevel);
        switch (vipType) {
        default:
            return (merged == null) ? null : merged.Para1;
        }
    }

    /**
     * @description
     *              根据参数：VIP类型，玩家（VIP等级，玩家等级），返回参数2.
     * @param vipType
     * @param player
     * @return
     */
    public Integer getVipDefDataParam2(EVipType vipType, GamePlayer player) {
        // Para2 comes from whichever row won the Para1 comparison; Para2 values are never compared
        // themselves.
        VipDefData merged = getVipDefData(vipType, player.roleVipModular.getVipLevel(), player.roleModular.getLevel());
        switch (vipType) {
        default:
            return (merged == null) ? null : merged.Para2;
        }
    }

    public Integer getVipDataValue(EVipType vipType, int currentValue, GamePlayer player) {
        return getVipDataValue(vipType, currentValue, player.roleVipModular.getVipLevel(), player.roleModular.getLevel());
    }

    /**
     * @description
     *              传入当前数值，VIP类型，VIP等级，玩家等级；
     *              配置值大于0时返回配置值，否则返回当前数值；
     * @param vipType
     * @param currentValue
     * @param vipLevel
     * @param roleLevel
     * @return
     */
    public Integer getVipDataValue(EVipType vipType, int currentValue, int vipLevel, int roleLevel) {
        Integer vipValue = getVipDefDataParam(vipType, vipLevel, roleLevel);

        switch (vipType) {
        default:
            // A configured Para1 of 0 or below, or no entry at all, leaves currentValue unchanged.
            return (vipValue != null && vipValue > 0) ? vipValue : currentValue;
        }
    }

    public boolean isOpenVipType(EVipType vipType, GamePlayer player) {
        // Passing 0 as the fallback means a type counts as open only when its chosen entry has a
        // positive Para1; the result is never null because the fallback int is boxed.
        Integer vipValue = getVipDataValue(vipType, 0, player);
        return vipValue > 0;
    }
}
