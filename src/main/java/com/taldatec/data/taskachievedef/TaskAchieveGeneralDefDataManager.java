/*
 * Splits general task config rows by content type as they arrive. Rows with type 0 go into the
 * base store and into a list kept in descending ID order. Every other row goes only into
 * achieveTaskGeneralDefDataMap, keyed by its data ID, so base lookups never see it. Both getters
 * return the live collections, which release empties.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAchieveGeneralDefDataManager extends AbstractDataManager<TaskAchieveGeneralDefData>{
	
    private static TaskAchieveGeneralDefDataManager singleton;
    
    public static TaskAchieveGeneralDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if(singleton == null)
            singleton = new TaskAchieveGeneralDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    private TaskAchieveGeneralDefDataManager() { super(TaskAchieveGeneralDefData.class);}
    
    private List<TaskAchieveGeneralDefData> descDailyTaskGeneralDefList;
    private Map<Integer, TaskAchieveGeneralDefData> achieveTaskGeneralDefDataMap;
    
	{
		descDailyTaskGeneralDefList = new ArrayList<TaskAchieveGeneralDefData>();
		achieveTaskGeneralDefDataMap = new HashMap<Integer,TaskAchieveGeneralDefData>();
	}
    
    /**
     * After the base output, prints only the non-daily map.
     */
    @Override
    public void printData() {
    	super.printData();
    	for(Integer key : achieveTaskGeneralDefDataMap.keySet()){
    		System.err.println("key: "+key);
    		System.err.println("value: "+achieveTaskGeneralDefDataMap.get(key));
    	}
    }
    
    @Override
    public void release() {
    	super.release();
    	descDailyTaskGeneralDefList.clear();
    	achieveTaskGeneralDefDataMap.clear();
    }
    
    @Override
    public void dataReceive(int dataId, TaskAchieveGeneralDefData data) {
    	// content type 0 is the daily task config; all others are kept separately
    	if(data.ContentType == 0){
    		super.dataReceive(dataId, data);
    		descDailyTaskGeneralDefList.add(data);
    		// Sorting on every add keeps the highest ID at index 0.
    		Collections.sort(descDailyTaskGeneralDefList);
    	}else{
    		// A repeated data ID replaces the earlier row.
    		achieveTaskGeneralDefDataMap.put(dataId, data);
    	}
    }
    /**
     * Callers get the live list, so any change they make alters the manager's state.
     */
    public List<TaskAchieveGeneralDefData> getDescDailyTaskGeneralDefDatas(){
    	return descDailyTaskGeneralDefList;
    }
    
    public Map<Integer,TaskAchieveGeneralDefData> getAchieveGenerateDefDataMap(){
    	return achieveTaskGeneralDefDataMap;
    }
}
