/*
 * Turns the loaded strengthen cost rows into a lookup of level, then quality, then equipment slot,
 * then cost. After the base class fills getDataMap, dataHandler groups the rows into a Guava table
 * keyed by Level and Quality. Each cell holds an EnumMap of the slots that are not accessories,
 * and each cost is read by reflection from the row field whose name is the slot's string form.
 * getEquipStrengthenCostMoney answers queries from this table and returns -1 for anything it
 * cannot resolve. release empties the table, and getInstance lazily creates the single shared
 * instance while holding DataManager.dataReadLock.
 */
package com.taldatec.data.equipstrengthencostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipStrengthenCostDefDataManager extends AbstractDataManager<EquipStrengthenCostDefData> {

    private static final Logger logger = LoggerFactory.getLogger(EquipStrengthenCostDefDataManager.class);
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EquipStrengthenCostDefDataManager singleton = null;

    // 第一个键表示装备强化等级，第二个键表示品质，表中为 装备强化等级-》品质-》装备部位-》该部位装备强化的消耗
    private Table<Integer, QualityType, Map<EquipType, Integer>> equipStrengthenCostDefDataMap = HashBasedTable
            .create();

    private EquipStrengthenCostDefDataManager() {
        super(EquipStrengthenCostDefData.class);
    }

    @SuppressWarnings("all")
    public static EquipStrengthenCostDefDataManager getInstance() {
        DataManager.dataReadLock.lock();

        if (singleton == null) {
            singleton = new EquipStrengthenCostDefDataManager();
        }

        DataManager.dataReadLock.unlock();

        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (int level : equipStrengthenCostDefDataMap.rowKeySet()) {
            System.err.println("level:" + level);
            for (QualityType qualityType : equipStrengthenCostDefDataMap.columnKeySet()) {
                System.err.print("qualityType:" + qualityType);
                // Prints every slot cost in this level and quality cell on one line, each followed
                // by a comma.
                for (EquipType key : equipStrengthenCostDefDataMap.get(level, qualityType).keySet()) {
                    System.err.print(key + ":" + equipStrengthenCostDefDataMap.get(level, qualityType).get(key) + ",");
                }
                System.err.println("\n");
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        // Empties each cell's slot map before the table itself is cleared.
        for (Map<EquipType, Integer> map : equipStrengthenCostDefDataMap.values()) {
            map.clear();
        }
        equipStrengthenCostDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (EquipStrengthenCostDefData equipStrengthenCostDefData : getDataMap().values()) {
                // Rows with the same Level and Quality share one cell, so a later row in
                // getDataMap iteration order overwrites earlier slot costs.
                Map<EquipType, Integer> equipTypeMap = equipStrengthenCostDefDataMap
                        .get(equipStrengthenCostDefData.Level, equipStrengthenCostDefData.Quality);
                if (equipTypeMap == null) {
                    equipTypeMap = new EnumMap<>(EquipType.class);
                    equipStrengthenCostDefDataMap.put(equipStrengthenCostDefData.Level,
                            equipStrengthenCostDefData.Quality, equipTypeMap);
                }

                // Each slot that is not an accessory needs a declared field in
                // EquipStrengthenCostDefData whose name exactly equals ("" + equipType). Otherwise
                // getDeclaredField throws NoSuchFieldException, and the catch below turns that
                // into a false return.
                for (EquipType equipType : EquipType.values()) {
                    if (equipType.isAccessory()) {
                        continue;
                    }
                    // 按装备部位名称反射读取同名字段的值
                    int value = EquipStrengthenCostDefData.class.getDeclaredField("" + equipType)
                            .getInt(equipStrengthenCostDefData);
                    equipTypeMap.put(equipType, value);
                }
            }
        } catch (Exception e) {
            // Any failure leaves the table filled only up to the failing row and reports false to
            // the caller.
            logger.error("EquipStrengthenCostDefDataManager--装备强化消耗数据处理出现错误！", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the configured cost, or -1 when the level and quality cell, the slot entry or the
     * level check fails, or when an exception is thrown.
     */
    public int getEquipStrengthenCostMoney(int strengthenLevel, QualityType qualityType, EquipType equipType) {
        try {
            Integer costMoney = -1;
            Map<EquipType, Integer> equipTypeMap = equipStrengthenCostDefDataMap.get(strengthenLevel, qualityType);
            if (equipTypeMap == null) {
                return -1;
            }

            // This is null for accessory slots, because dataHandler never stores them.
            costMoney = equipTypeMap.get(equipType);
            if (costMoney == null) {
                return -1;
            }

            // 强化等级不小于已配置的等级数时视为无效
            if (strengthenLevel >= equipStrengthenCostDefDataMap.rowKeySet().size()) {
                // The limit is the number of distinct configured levels, not the highest level.
                // For example, with levels 1 to 10 configured the count is 10, so a request for
                // level 10 returns -1 here.
                return -1;
            }
            return costMoney;
        } catch (Exception e) {
            // After logging, errors return the same -1 as a missing entry, so callers cannot tell
            // the two apart.
            logger.error("获取装备强化消耗数据出现错误！", e);
            return -1;
        }
    }
}
