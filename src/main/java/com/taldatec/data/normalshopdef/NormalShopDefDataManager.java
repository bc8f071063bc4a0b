/*
 * Indexes regular shop rows by shop type and then by tab. dataHandler walks every row from
 * getDataMap() and appends it to the list under its ShopType and Tab, creating the inner EnumMap
 * and the list on first use. getNormalShopInfo hands those lists out as they are, and release
 * empties them. No sorting is done, so each list follows data-map iteration order.
 */
package com.taldatec.data.normalshopdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EShopType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NormalShopDefDataManager extends AbstractDataManager<NormalShopDefData> {

    private static final Logger logger = LoggerFactory.getLogger(NormalShopDefDataManager.class);

    private static NormalShopDefDataManager singleton;

    /** 普通商店数据map<商店类型,<标签,商店数据>> */
    private Map<EShopType, Map<ETab, List<NormalShopDefData>>> normalShopDefDataMap = new EnumMap<EShopType, Map<ETab, List<NormalShopDefData>>>(
                                                                                                                                                 EShopType.class);

    private NormalShopDefDataManager() {
        super(NormalShopDefData.class);
    }

    /**
     * Lazily creates the single instance between lock and unlock of DataManager.dataReadLock.
     */
    public static NormalShopDefDataManager getInstance() {
        DataManager.dataReadLock.lock();

        if (singleton == null) {
            singleton = new NormalShopDefDataManager();
        }

        DataManager.dataReadLock.unlock();

        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (EShopType shopType : normalShopDefDataMap.keySet()) {
            System.err.println("shopType:" + shopType);
            for (ETab tab : normalShopDefDataMap.get(shopType).keySet()) {
                System.err.println("tab:" + tab);
                System.err.println(normalShopDefDataMap.get(shopType).get(tab));
            }
            System.err.println("\n");
        }
    }

    /**
     * Clears the leaf lists before their inner maps, so lists returned earlier by
     * getNormalShopInfo are emptied too, not just dropped from the index.
     */
    @Override
    public void release() {
        super.release();

        for (EShopType shopType : normalShopDefDataMap.keySet()) {
            for (ETab tab : normalShopDefDataMap.get(shopType).keySet()) {
                normalShopDefDataMap.get(shopType).get(tab).clear();
            }
            normalShopDefDataMap.get(shopType).clear();
        }
        normalShopDefDataMap.clear();

    }

    @Override
    public boolean dataHandler() {

        try {
            // Appends to existing lists, so the index must be empty, as release leaves it, before
            // this runs.
            for (NormalShopDefData normalShopDefData : getDataMap().values()) {
                // A null ShopType or Tab makes EnumMap.put throw; the catch then logs and returns
                // false, leaving the earlier rows in the index.
                Map<ETab, List<NormalShopDefData>> tabMap = normalShopDefDataMap.get(normalShopDefData.ShopType);
                if (tabMap == null) {
                    tabMap = new EnumMap<ETab, List<NormalShopDefData>>(ETab.class);
                    normalShopDefDataMap.put(normalShopDefData.ShopType, tabMap);
                }
                List<NormalShopDefData> sameShopList = tabMap.get(normalShopDefData.Tab);
                if (sameShopList == null) {
                    sameShopList = new ArrayList<NormalShopDefData>();
                    tabMap.put(normalShopDefData.Tab, sameShopList);
                }
                sameShopList.add(normalShopDefData);
            }

        } catch (Exception e) {

            logger.error("NormalShopDefDataHandler--普通商店数据处理出现错误！", e);

            return false;
        }

        return true;
    }

    /**
     * 获取普通商店数据
     * 
     * @return List<NormalShopDefData>
     */
    public List<NormalShopDefData> getNormalShopInfo(EShopType shopType, ETab tab) {
        try {
            Map<ETab, List<NormalShopDefData>> tabMap = normalShopDefDataMap.get(shopType);
            if (tabMap == null) {
                return Collections.emptyList();
            }
            return tabMap.get(tab);
        } catch (Exception e) {
            logger.error("获取普通商店数据出现错误！", e);
            return Collections.emptyList();
        }

    }

}
