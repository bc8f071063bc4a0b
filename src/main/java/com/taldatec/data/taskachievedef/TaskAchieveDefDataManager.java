/*
 * Indexes task and achievement rows by content type and group ID as they arrive, keeping each
 * group's list sorted by ascending ID. dataReceive fills both the base store and
 * typeGroupTaskTable, so dataHandler adds nothing; the getters read their lists from that table.
 * release clears the table along with the base data.
 */
package com.taldatec.data.taskachievedef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TaskAchieveDefDataManager extends AbstractDataManager<TaskAchieveDefData>{
	
    private static TaskAchieveDefDataManager singleton;
    
    public static TaskAchieveDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if(singleton == null)
            singleton = new TaskAchieveDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    private TaskAchieveDefDataManager() { super(TaskAchieveDefData.class);}
    
    /**
     * Each cell holds a mutable list, and later rows with the same type and group are appended to
     * it.
     */
    private TreeBasedTable<ETaskContentType, Integer, List<TaskAchieveDefData>> typeGroupTaskTable = 
    		TreeBasedTable.create();
    
    @Override
    public void release() {
    	super.release();
    	typeGroupTaskTable.clear();
    }
    
    @Override
    public void dataReceive(int dataId, TaskAchieveDefData data) {
    	super.dataReceive(dataId, data);
    	int groupId = data.GroupID;
    	List<TaskAchieveDefData> temp;
    	if(typeGroupTaskTable.contains(data.ContentType, groupId)){
    		temp = typeGroupTaskTable.get(data.ContentType, groupId);
    	}else{
    		temp = new ArrayList<TaskAchieveDefData>();
    		typeGroupTaskTable.put(data.ContentType, groupId, temp);
    	}
    	temp.add(data);
    	// Re-sorting after every add keeps the lowest ID at index 0, which
    	// getGroupFirstTaskDefList relies on for achievements.
    	Collections.sort(temp);
    }
    
    @Override
    public boolean dataHandler() {
    	return super.dataHandler();
    }
    
    /**
     * Daily tasks take every row of each listed group, achievements take only the lowest-ID row,
     * and other content types add nothing. For example, achievement groups {1, 2}, with group 1
     * holding IDs 105 and 101, add row 101 first. Groups without rows are skipped.
     */
    public List<TaskAchieveDefData> getGroupFirstTaskDefList(ETaskContentType taskContentType, int[] groupIds) {
    	List<TaskAchieveDefData> targetDailyTasks = new ArrayList<TaskAchieveDefData>();
    	for(int groupId : groupIds){
    		List<TaskAchieveDefData> temp = typeGroupTaskTable.get(taskContentType, groupId);
    		if (temp != null) {
    			switch(taskContentType){
    			case DailyTask:
    				targetDailyTasks.addAll(temp);
    				break;
    			case Achieve:
    				targetDailyTasks.add(temp.get(0));
    				break;
    			default: break;
    			}
    		}
    	}
    	return targetDailyTasks;
    }
    
    /**
     * Concatenates all group lists for the content type in ascending group ID order; a type with
     * no rows gives an empty list.
     */
    public List<TaskAchieveDefData> getAllTaskDefByContentType(ETaskContentType contentType){
    	List<TaskAchieveDefData> defList = new ArrayList<TaskAchieveDefData>();
    	Map<Integer,List<TaskAchieveDefData>> typeDefMap = typeGroupTaskTable.row(contentType);
    	Collection<List<TaskAchieveDefData>> typeDefList = typeDefMap.values();
    	for(List<TaskAchieveDefData> list : typeDefList){
    		defList.addAll(list);
    	}
    	return defList;
    }
}
