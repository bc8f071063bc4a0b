/*
 * Groups special shop goods rows by group ID and slot index, then prepares each list for weighted
 * picking. dataHandler puts the rows into lists, and feature then sorts each list by ID and
 * rewrites GoodsProbability as running totals. Readers get the prepared lists; release clears the
 * table. feature changes the row objects in place, so those rows hold cumulative values from then
 * on.
 */
package com.taldatec.data.specialgoodsdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpecialGoodsDefDataManager extends AbstractDataManager<SpecialGoodsDefData> {
    private static final Logger logger = LoggerFactory.getLogger(SpecialGoodsDefDataManager.class);

    private static SpecialGoodsDefDataManager singleton;

    private SpecialGoodsDefDataManager() {
        super(SpecialGoodsDefData.class);
    }

    public static SpecialGoodsDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new SpecialGoodsDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /**
     * The row key is GroupID and the column key is Index; each cell holds every row that shares
     * both keys.
     */
    private Table<Integer, Integer, List<SpecialGoodsDefData>> specialGoodsDefDataMap = HashBasedTable.create();

    @Override
    public void printData() {
        super.printData();
        for (Integer groupId : specialGoodsDefDataMap.rowKeySet()) {
            System.err.println("groupId:" + groupId);
            for (Integer index : specialGoodsDefDataMap.row(groupId).keySet()) {
                System.err.println("index" + index + " --> " + specialGoodsDefDataMap.get(groupId, index));
            }
        }
    }

    @Override
    public void release() {
        super.release();
        specialGoodsDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            List<SpecialGoodsDefData> sameGroupList;
            for (SpecialGoodsDefData specialGoodsDefData : this.getDataMap().values()) {
                sameGroupList = specialGoodsDefDataMap.get(specialGoodsDefData.GroupID, specialGoodsDefData.Index);
                // The first row for a (group, index) pair creates and stores the list, and later
                // rows with that pair append to it.
                if (sameGroupList == null) {
                    sameGroupList = new ArrayList<>();
                    specialGoodsDefDataMap.put(specialGoodsDefData.GroupID, specialGoodsDefData.Index, sameGroupList);
                }
                sameGroupList.add(specialGoodsDefData);
            }
            // feature must run only after every row has been placed, because it sorts and sums
            // whole lists.
            feature();
            return true;
        } catch (Exception e) {
            logger.error("SpecialGoodsDefDataHandler--特殊商店商品数据处理出现错误！", e);
            return false;
        }
    }

    /**
     * 特征化
     */
    private void feature() {
        for (Table.Cell<Integer, Integer, List<SpecialGoodsDefData>> entry : specialGoodsDefDataMap.cellSet()) {
            Collections.sort(entry.getValue(), new Comparator<SpecialGoodsDefData>() {
                @Override
                public int compare(SpecialGoodsDefData o1, SpecialGoodsDefData o2) {
                    // Null entries sort to the end of the list.
                    if (o1 == null) return 1;
                    if (o2 == null) return -1;
                    // Sorts rows by ascending ID, so the running totals follow table ID order.
                    return o1.ID - o2.ID;
                }
            });

            // Turns the weights into prefix sums: 10, 30, 60 become 10, 40, 100, so the last row
            // holds the list total. Starting at index 1 leaves the first row unchanged.
            for (int i = 1; i < entry.getValue().size(); i++) {
                SpecialGoodsDefData specialGoodsDefData = entry.getValue().get(i);
                specialGoodsDefData.GoodsProbability = specialGoodsDefData.GoodsProbability + entry.getValue().get(i - 1).GoodsProbability;
            }
        }
    }

    public List<SpecialGoodsDefData> getGroupGoodsInfo(int groupId, int index) {
        try {
            // Returns null, not an empty list, when the group and index have no rows. The returned
            // list is the stored one, so changing it changes later reads.
            return specialGoodsDefDataMap.get(groupId, index);
        } catch (Exception e) {
            logger.error("获取特殊商店商品组数据出现错误！", e);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * 有无对应特殊商店
     */
    public boolean isAvailable(int groupId) {
        // row never returns null; for an unknown group it is an empty view, so only the size check
        // decides the result.
        Map<Integer, List<SpecialGoodsDefData>> data = specialGoodsDefDataMap.row(groupId);
        return data != null && data.size() > 0;
    }
}
