/*
 * Loads condition rows and indexes them by RoleLevelMin, then by RefreshNum, in a sorted map so
 * that a role level can be matched to its level band. dataHandler builds that index from the
 * loaded rows and must run before either lookup; release empties it. getRoleLevelMin turns a role
 * level into the band key. getDataByLevelAndRefreshNum then takes that key together with a
 * zero-based refresh count.
 */
package com.taldatec.data.specialgroupdef;

import com.google.common.collect.Maps;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpecialGroupConditionDefDataManager extends AbstractDataManager<SpecialGroupConditionDefData> {
    private static final Logger logger = LoggerFactory.getLogger(SpecialGroupConditionDefDataManager.class);
    private static SpecialGroupConditionDefDataManager singleton;

    private SpecialGroupConditionDefDataManager() {
        super(SpecialGroupConditionDefData.class);
    }

    /**
     * Creates the one instance lazily, with the null check and the creation done while
     * DataManager.dataReadLock is held.
     */
    public static SpecialGroupConditionDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new SpecialGroupConditionDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (Entry<Integer, Map<Integer, SpecialGroupConditionDefData>> entry1 : this.groupData.entrySet()) {
            System.err.println("SpecialGroupDefData->minRoleLevel:" + entry1.getKey());
            for (Entry<Integer, SpecialGroupConditionDefData> entry2 : entry1.getValue().entrySet()) {
                System.err.println("\t SpecialGroupDefData->refreshNum:" + entry2.getKey() + "-----> ID" + entry2.getValue().ID);
            }
        }
    }


    /**
     * 释放特权商店商品表
     */
    @Override
    public void release() {
        super.release();
        this.groupData.clear();
    }

    /**
     * The outer key is RoleLevelMin, kept sorted so that floorEntry can find the band for any
     * level. The inner key is RefreshNum exactly as written in the table.
     */
    private TreeMap<Integer, Map<Integer, SpecialGroupConditionDefData>> groupData = Maps.newTreeMap();

    @Override
    public boolean dataHandler() {
        try {
            Collection<SpecialGroupConditionDefData> coll = this.getDataMap().values();
            for (SpecialGroupConditionDefData res : coll) {
                Map<Integer, SpecialGroupConditionDefData> map = this.groupData.get(res.RoleLevelMin);
                if (null == map) {
                    map = Maps.newHashMap();
                    this.groupData.put(res.RoleLevelMin, map);
                }

                // A second row with the same RoleLevelMin and RefreshNum stops the build: the
                // exception is logged and dataHandler returns false, and the rows already indexed
                // stay in groupData.
                if (map.containsKey(res.RefreshNum))
                    throw new Exception("SpecialGroupConditionDef表中，同一等级区间刷新次数配置重复， ID=" + res.ID);
                map.put(res.RefreshNum, res);
            }
            return true;
        } catch (Exception e) {
            logger.error("SpecialGroupDefDataHandler--特殊商店商品数据处理出现错误！", e);
        }
        return false;
    }

    public SpecialGroupConditionDefData getDataByLevelAndRefreshNum(int roleLevelMin, Integer refreshNum) {
        Map<Integer, SpecialGroupConditionDefData> map = this.groupData.get(roleLevelMin);
        if (map == null)
            return null;
        // A caller that has refreshed 0 times gets the row with RefreshNum 1; a count with no
        // matching row returns null.
        SpecialGroupConditionDefData data = map.get(refreshNum + 1);//配表中的刷新次数从1开始计数
        return data;
    }

    public Integer getRoleLevelMin(int roleLevel) {
        // floorEntry picks the band with the largest RoleLevelMin not above roleLevel. With bands
        // 1-20 and 30-50, level 25 lands in band 1 and is rejected because 25 > 20, while level 35
        // returns 30.
        Entry<Integer, Map<Integer, SpecialGroupConditionDefData>> entry = this.groupData.floorEntry(roleLevel);
        if (entry == null)
            return null;
        List<SpecialGroupConditionDefData> datas = new ArrayList<SpecialGroupConditionDefData>(entry.getValue().values());
        // Reads RoleLevelMax from one arbitrary row of the band, so all rows sharing a
        // RoleLevelMin are expected to share RoleLevelMax. A band map is never empty, because it
        // is only created when a row is put into it.
        int roleLevelMax = datas.get(0).RoleLevelMax;
        if (roleLevel > roleLevelMax)
            return null;
        return entry.getKey();
    }
}
