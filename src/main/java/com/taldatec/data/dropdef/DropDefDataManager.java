/*
 * Singleton that loads drop definition rows and, after loading, indexes them by GroupID into
 * per-group lists. It also keeps a second per-group list holding only the rows whose CounterNum is
 * above zero. dataHandler builds both indexes, then dropRuleFeatures reorders each group according
 * to the DropGroupType of that group's first entry. Callers read the prepared lists through
 * getDropGroupData, getDropGroupType and getCounters, and release empties the indexes along with
 * the base data.
 */
package com.taldatec.data.dropdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 掉落数据管理类
 */
public class DropDefDataManager extends AbstractDataManager<DropDefData> {

    private static final Logger logger = LoggerFactory.getLogger(DropDefDataManager.class);

    private static DropDefDataManager singleton;

    private DropDefDataManager() {
        super(DropDefData.class);
    }

    public static DropDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new DropDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();

        for (Integer key : dropGroupData.keySet()) {
            System.err.println(key);
            for (DropDefData dropDefData : dropGroupData.get(key)) {
                System.err.print(dropDefData + " ,");
            }
            System.err.println("\n");
        }
    }

    /**<掉落组ID,该掉落组的所有项目>*/
    private Map<Integer, List<DropDefData>> dropGroupData = new HashMap<Integer, List<DropDefData>>();
    /**掉落保底数统计*/
    private Map<Integer, List<DropDefData>> dropCounterData = new HashMap<Integer, List<DropDefData>>();

    @Override
    public void release() {
        super.release();

        // Each list is cleared before the map, so lists handed out earlier by getDropGroupData
        // also end up empty.
        for (List<DropDefData> sameGroupDropDefData : dropGroupData.values()) {
            sameGroupDropDefData.clear();
        }
        dropGroupData.clear();
        dropCounterData.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            // On any exception the partly built indexes stay in place and the method returns false
            // without applying any ordering.
            for (DropDefData dropDefData : getDataMap().values()) {

                List<DropDefData> sameGroupDropDefData = dropGroupData.get(dropDefData.GroupID);
                if (sameGroupDropDefData == null) {
                    sameGroupDropDefData = new ArrayList<DropDefData>();
                    dropGroupData.put(dropDefData.GroupID, sameGroupDropDefData);
                }
                // Rows keep data-map iteration order here; dropRuleFeatures sorts them afterwards.
                sameGroupDropDefData.add(dropDefData);
                
                //保底计数器
                if(dropDefData.CounterNum > 0){
	                // A row with a positive CounterNum sits in both its group list and its counter
	                // list.
	                sameGroupDropDefData = dropCounterData.get(dropDefData.GroupID);
	                if (sameGroupDropDefData == null) {
	                    sameGroupDropDefData = new ArrayList<DropDefData>();
	                    dropCounterData.put(dropDefData.GroupID, sameGroupDropDefData);
	                }
	                sameGroupDropDefData.add(dropDefData);
                }
            }
        } catch (Exception e) {
            logger.error("DropDefDataManager--掉落相关经验数据处理出现错误！", e);
            return false;
        }

        //处理各种掉落规则特性
        dropRuleFeatures();
        
        return true;
    }

    private void dropRuleFeatures() {
        // A group whose first row has no mode is skipped, and Select groups match no case, so both
        // keep their load order.
        for (int groupId : dropGroupData.keySet()) {
            //通过掉落模式来区分掉落特性来处理
            EDropGroupType dropGroupType = getDropGroupType(groupId);
            if (dropGroupType == null) {
                continue;
            }
            switch (dropGroupType) {
                case Parallel:
                	
                    parallelDropFeature(groupId);
                    
                    break;
                case Once:
                	
                    onceDropFeature(groupId);
                    
                    // Only Once groups get their counter list sorted; counter lists under the
                    // other modes stay in load order.
                    dropCounterFeature(groupId);
                    
                    break;
                case OpenControl:
                	
                    openControlDropFeature(groupId);
                    
                    break;
            }
        }
    }

    /** 独立模式掉落特性 */
    private void parallelDropFeature(int groupId) {
        //排序规则
        Collections.sort(getDropGroupData(groupId), new Comparator<DropDefData>() {

            @Override
            public int compare(DropDefData o1, DropDefData o2) {
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Descending CounterNum with nulls last; for example, counters 0, 5, 2 become 5,
                // 2, 0.
                return o2.CounterNum - o1.CounterNum;
            }

        });
    }

    /** 一次性掉落模式特性 */
    private void onceDropFeature(int groupId) {

        //排序规则
        Collections.sort(getDropGroupData(groupId), new Comparator<DropDefData>() {

            @Override
            public int compare(DropDefData o1, DropDefData o2) {
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Ascending ID with nulls last; for example, IDs 12, 3, 7 become 3, 7, 12.
                return o1.ID - o2.ID;
            }

        });
    }

    /** 开放控制掉落特性 */
    private void openControlDropFeature(int groupId) {
    	
        //排序规则
        Collections.sort(getDropGroupData(groupId), new Comparator<DropDefData>() {

            @Override
            public int compare(DropDefData o1, DropDefData o2) {
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Descending Probability with nulls last; for example, 500, 9000, 2000 become
                // 9000, 2000, 500.
                return o2.Probability - o1.Probability;
            }

        });
    }
    
    /**保底计数器*/
    private void dropCounterFeature(int groupId){

        //排序规则
        Collections.sort(getCounters(groupId), new Comparator<DropDefData>() {

            @Override
            public int compare(DropDefData o1, DropDefData o2) {
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Ascending CounterNum; for example, 10, 3, 6 become 3, 6, 10.
                return o1.CounterNum - o2.CounterNum;
            }

        });
    }
    

    /**
     * Returns the stored, sorted list itself, or null for an unknown group, so any change made
     * through it alters the index.
     */
    public List<DropDefData> getDropGroupData(int groupId) {
        return dropGroupData.get(groupId);
    }
    
    /**
     * Reads the mode from the first entry and returns null for an unknown group; every list
     * dataHandler creates gets a row added at once, so it is never empty.
     */
    public EDropGroupType getDropGroupType(int groupId){
    	List<DropDefData> list = getDropGroupData(groupId);
    	if(list == null){
    		
    		return null;
    	}else{
    		
    		return getDropGroupData(groupId).get(0).DropGroupType;
    	}
    }
    
    /**保底计数器项*/
    public List<DropDefData> getCounters(int dropGroupId){
    	List<DropDefData> data = this.dropCounterData.get(dropGroupId);
    	if(data == null){
    		return Collections.emptyList();
    	}
    	return data;
    }

}
