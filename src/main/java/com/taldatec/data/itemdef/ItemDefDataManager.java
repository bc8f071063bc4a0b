/*
 * Caches item definitions and, after loading, groups them by item type so that a type can be
 * resolved to its default item. dataHandler builds the type-to-list map from getDataMap();
 * getItemDefData and getItemDefId read the first entry of a group; release empties every group and
 * the map. Groups fill only through dataHandler, so type lookups return null or -1 until it has
 * run.
 */
package com.taldatec.data.itemdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemDefDataManager extends AbstractDataManager<ItemDefData> {
    private static final Logger logger = LoggerFactory
            .getLogger(ItemDefDataManager.class);
    /**
     * Maps each type to all items of that type, in the order getDataMap().values() yields them; a
     * null Type is a valid HashMap key and gets its own group.
     */
    private Map<EItemType, List<ItemDefData>> itemDefDataTypeRef = new HashMap<EItemType, List<ItemDefData>>();
    
    private static ItemDefDataManager singleton = null;
    
    private ItemDefDataManager () {
        super(ItemDefData.class);
    }
    
    public static ItemDefDataManager getInstance () {
        // The lazy creation is guarded by DataManager.dataReadLock so concurrent first calls share
        // one instance.
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new ItemDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();

        for (final EItemType goodsType : itemDefDataTypeRef.keySet()) {
            System.err.println(goodsType);
            for (final ItemDefData itemDefData : itemDefDataTypeRef.get(goodsType)) {
                System.err.print(itemDefData);
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();

        for (final List<ItemDefData> sameTypeData : itemDefDataTypeRef
                .values()) {
            sameTypeData.clear();
        }
        itemDefDataTypeRef.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (final ItemDefData itemDefData : getDataMap().values()) {
                // Adds to any list already present for the type; release is what empties them.
                List<ItemDefData> sameTypeData = itemDefDataTypeRef
                        .get(itemDefData.Type);
                if (sameTypeData == null) {
                    sameTypeData = new ArrayList<ItemDefData>();
                    itemDefDataTypeRef.put(itemDefData.Type, sameTypeData);
                }
                sameTypeData.add(itemDefData);
            }
            return true;
        } catch (final Exception e) {
            logger.error("ItemDefDataManager--类型&同类宝物集合数据处理出现错误！", e);
        }
        return false;
    }

    /**
     * 同类存储列表的第一个是默认的物品
     * 
     * @param goodsType
     * @return 对应类型的物品信息
     */
    public ItemDefData getItemDefData(EItemType goodsType) {
        final List<ItemDefData> sameTypeData = itemDefDataTypeRef.get(goodsType);
        // A type with no items has no group, so null is returned.
        if (sameTypeData != null && sameTypeData.size() > 0) {
            return sameTypeData.get(0);
        }
        return null;
    }

    /**
     * 返回配置信息中对应类型的物品ID
     * 
     * @param type
     * @return 同类坐标为0的物品Id
     */
    public int getItemDefId(EItemType type) {
        final ItemDefData itemDefData = getItemDefData(type);
        if (itemDefData != null) {
            return itemDefData.ID;
        }
        // -1 marks a type with no configured item.
        return -1;
    }
    
    public boolean checkItemType(int id, EItemType type){
        return getDefData(id).Type == type;
    }
}
