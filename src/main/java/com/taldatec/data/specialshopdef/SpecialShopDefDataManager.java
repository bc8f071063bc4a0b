/*
 * Groups special shop rows into one list per ETab and keeps each list sorted by descending ID.
 * dataHandler fills the lists from the loaded rows and only then calls feature to sort them.
 * getSpecialShopInfo hands out the stored lists themselves. release empties those same lists
 * before dropping them from the map.
 */
package com.taldatec.data.specialshopdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpecialShopDefDataManager extends AbstractDataManager<SpecialShopDefData> {
    private static final Logger logger = LoggerFactory.getLogger(SpecialShopDefDataManager.class);
    private static SpecialShopDefDataManager singleton;
    /**
     * ======== 特权商店 按照tab进行分类======
     */
    private Map<ETab, List<SpecialShopDefData>> specialShopDefDataMap = new EnumMap<ETab, List<SpecialShopDefData>>(ETab.class);

    private SpecialShopDefDataManager() {
        super(SpecialShopDefData.class);
    }

    /**
     * Creates the one instance lazily, with the null check and the creation done while
     * DataManager.dataReadLock is held.
     */
    public static SpecialShopDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new SpecialShopDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        Iterator<ETab> keyItera = specialShopDefDataMap.keySet().iterator();
        while (keyItera.hasNext()) {
            ETab tab = keyItera.next();
            System.err.println("tab:" + tab);
            System.err.println(specialShopDefDataMap.get(tab));
        }
    }

    /**
     * 释放特权商店
     */
    @Override
    public void release() {
        super.release();
        // Clearing each list before clearing the map also empties any list a caller still holds
        // from getSpecialShopInfo.
        Iterator<ETab> keyItera = this.specialShopDefDataMap.keySet().iterator();
        while (keyItera.hasNext()) {
            ETab key = keyItera.next();
            List<SpecialShopDefData> shopList = this.specialShopDefDataMap.get(key);
            shopList.clear();
        }
        this.specialShopDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            Collection<SpecialShopDefData> coll = this.getDataMap().values();
            for (SpecialShopDefData specialShopDefData : coll) {
                // EnumMap allows no null key, so a row without a Tab throws NullPointerException
                // at put. The catch logs it and dataHandler returns false.
                List<SpecialShopDefData> shopList = specialShopDefDataMap.get(specialShopDefData.Tab);

                if (shopList == null) {
                    shopList = new ArrayList<SpecialShopDefData>();
                    specialShopDefDataMap.put(specialShopDefData.Tab, shopList);
                }

                shopList.add(specialShopDefData);
            }

            // 处理特点
            feature();
            return true;

        } catch (Exception e) {
            logger.error("SpecialShopDefDataManager--特殊商店数据处理出现错误！", e);
        }
        return false;
    }

    /**
     * Runs only after every row is grouped. It sorts each tab's list in place through
     * getSpecialShopInfo, which returns the stored list, so the new order stays in the map.
     */
    private void feature() {
        Iterator<ETab> keyItera = specialShopDefDataMap.keySet().iterator();
        while (keyItera.hasNext()) {
            ETab key = keyItera.next();

            // Orders by ID descending, with null entries last; for IDs 3, 7, 5 the list becomes 7,
            // 5, 3.
            Collections.sort(getSpecialShopInfo(key), new Comparator<SpecialShopDefData>() {
                @Override
                public int compare(SpecialShopDefData arg0, SpecialShopDefData arg1) {
                    if (arg0 == null) {
                        return 1;
                    }

                    if (arg1 == null) {
                        return -1;
                    }

                    // desc
                    return arg1.ID - arg0.ID;
                }
            });
        }
    }

    /**
     * Returns the stored list itself, so edits by the caller change the manager's data. A tab with
     * no rows gives null here, not the empty list from the catch.
     */
    public List<SpecialShopDefData> getSpecialShopInfo(ETab tab) {
        try {
            return specialShopDefDataMap.get(tab);
        } catch (Exception e) {
            logger.error("获取特殊商店数据出现错误！", e);
            return Collections.emptyList();
        }
    }
}
