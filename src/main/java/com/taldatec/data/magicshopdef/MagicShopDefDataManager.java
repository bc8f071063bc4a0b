/*
 * Buckets the loaded magic shop rows by tab. dataHandler appends every row from getDataMap() to
 * its tab's list, then feature sorts each list by ConsortiaLevel, highest first. getMagicShopInfo
 * hands out those same list objects, and release empties them along with the map.
 */
package com.taldatec.data.magicshopdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MagicShopDefDataManager extends AbstractDataManager<MagicShopDefData> {

    private static final Logger logger = LoggerFactory.getLogger(MagicShopDefDataManager.class);

    private static MagicShopDefDataManager singleton;

    /** 仙盟商店数据map<标签,<商店数据> */
    private Map<ETab, List<MagicShopDefData>> specialShopDefDataMap = new EnumMap<ETab, List<MagicShopDefData>>(ETab.class);

    private MagicShopDefDataManager() {
        super(MagicShopDefData.class);
    }

    /**
     * Creates the single instance on the first call, between lock and unlock of
     * DataManager.dataReadLock, and returns it on every later call.
     */
    public static MagicShopDefDataManager getInstance() {
        DataManager.dataReadLock.lock();

        if (singleton == null) {
            singleton = new MagicShopDefDataManager();
        }

        DataManager.dataReadLock.unlock();

        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (ETab tab : specialShopDefDataMap.keySet()) {
            System.err.println("tab:" + tab);
            System.err.println(specialShopDefDataMap.get(tab));
        }
    }

    @Override
    public void release() {
        super.release();
        for (ETab tab : specialShopDefDataMap.keySet()) {
            specialShopDefDataMap.get(tab).clear();
        }
        specialShopDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {

        try {
            // Lists are appended to, not rebuilt, so the map must be empty, as release leaves it,
            // before this runs.
            for (MagicShopDefData specialShopDefData : getDataMap().values()) {
                List<MagicShopDefData> shopList = specialShopDefDataMap.get(specialShopDefData.Tab);
                if (shopList == null) {
                    shopList = new ArrayList<MagicShopDefData>();
                    // EnumMap rejects a null key, so a row with no Tab throws here and the method
                    // returns false, keeping the rows bucketed before it.
                    specialShopDefDataMap.put(specialShopDefData.Tab, shopList);
                }
                shopList.add(specialShopDefData);
            }
            feature();

        } catch (Exception e) {

            logger.error("SpecialShopDefDataManager--仙盟商店数据处理出现错误！", e);

            return false;
        }

        return true;
    }

    /**
     * 重新排序
     */
    private void feature() {
        for (ETab tab : specialShopDefDataMap.keySet()) {
            Collections.sort(getMagicShopInfo(tab), new Comparator<MagicShopDefData>() {
                @Override
                public int compare(MagicShopDefData data1, MagicShopDefData data2) {
                    if (data1 == null) {
                        return 1;
                    }
                    if (data2 == null) {
                        return -1;
                    }
                    // Descending order: levels 3 and 5 give 5 - 3 = 2, so the level-5 row comes
                    // first; null entries go last, and the stable sort keeps equal levels in
                    // data-map order.
                    return data2.ConsortiaLevel - data1.ConsortiaLevel;

                }
            });
        }
    }

    /**
     * 获取仙盟商店数据
     */
    public List<MagicShopDefData> getMagicShopInfo(ETab tab) {
        // Returns the stored list itself, or null for a tab that got no rows; the empty list is
        // used only if the lookup throws.
        try {

            return specialShopDefDataMap.get(tab);

        } catch (Exception e) {

            logger.error("获取仙盟商店数据出现错误！", e);

        }

        return Collections.emptyList();
    }

}
