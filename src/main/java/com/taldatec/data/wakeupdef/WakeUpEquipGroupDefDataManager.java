/*
 * Indexes the equipment each awakening stage requires by GroupID and then by (WakeUpLevel,
 * WakeUpStateLevel). Besides single-stage lookup, it collects every equipment ID needed from stage
 * (0,0) up to a given stage by walking the row IDs between the two.
 */
package com.taldatec.data.wakeupdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WakeUpEquipGroupDefDataManager extends AbstractDataManager<WakeUpEquipGroupDefData> {
	private static WakeUpEquipGroupDefDataManager singleton = null;
	//分组 -> (觉醒等级, 觉醒阶段) -> 装备配置
	Map<Integer, Table<Integer, Integer, WakeUpEquipGroupDefData>> groupPair = new HashMap<>();
	
	private WakeUpEquipGroupDefDataManager() {
        super(WakeUpEquipGroupDefData.class);
    }

    public static WakeUpEquipGroupDefDataManager getInstance() {
    	DataManager.dataReadLock.lock();
        if ( singleton == null ) {
        	singleton = new WakeUpEquipGroupDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    @Override
    public boolean dataHandler() {
    	try {
    		
    		for( WakeUpEquipGroupDefData wakeUpEquipGroupDefData: getDataMap().values() ) {
    			Table<Integer, Integer, WakeUpEquipGroupDefData> group;
    			// A group's table is created by its first row; a repeated level and stage in one
    			// group replaces the earlier row.
    			if( groupPair.containsKey(wakeUpEquipGroupDefData.GroupID) ) {
    				group = groupPair.get(wakeUpEquipGroupDefData.GroupID);
    			}
    			else {
    				group = HashBasedTable.create();
    				groupPair.put(wakeUpEquipGroupDefData.GroupID, group);
    			}
    			
    			group.put( wakeUpEquipGroupDefData.WakeUpLevel, wakeUpEquipGroupDefData.WakeUpStateLevel, wakeUpEquipGroupDefData);
    		}

    	    return true;
    	}
    	catch (Exception ex) {
    		logger.error("WakeUpEquipGroupDefData--错误", ex);
    	}
    	
    	return false;
    }
    
    public WakeUpEquipGroupDefData getWakeUpEquipGroupDefData(int groupId, int wakeUpLevel, int wakUpStageLevel) {
    	Table<Integer, Integer, WakeUpEquipGroupDefData>  group = groupPair.get(groupId);
    	if (group != null) {
    		return group.get(wakeUpLevel, wakUpStageLevel);
    	}
    	
    	return null;
    }
    
    /*
     *  从(0, 0)阶段开始，到当前阶段（不含）为止，所需要的所有装备
     */
    public List<Integer> getWakeUpCostEquipRefIds(int groupId, int curWakeUpLevel, int curWakeUpStateLevel) {
    	List<Integer> allCostRefIdList = new ArrayList<Integer>();
    	if ( !groupPair.containsKey(groupId) ) {
    		return allCostRefIdList;
    	}
    	
		WakeUpEquipGroupDefData curData = groupPair.get(groupId).get(curWakeUpLevel, curWakeUpStateLevel);
		// The walk needs both the (0,0) row and the current row in this group; if either is
		// missing, an empty list is returned, as it is for an unknown group.
		WakeUpEquipGroupDefData beginData = groupPair.get(groupId).get(0, 0);
		
		if (curData == null || beginData == null) {
			return allCostRefIdList;
		}
		
		// Rows are taken by consecutive ID from the (0,0) row up to but not including the current
		// row, so a group's stages must be numbered in order; rows in that range are used whatever
		// their GroupID. Example: begin ID 100 and current ID 103 collect the Equip arrays of rows
		// 100, 101 and 102, in that order.
		for (int i = beginData.ID; i < curData.ID; i++) {
			WakeUpEquipGroupDefData temp = getDefData(i);
			// Gaps in the ID sequence and stages without equipment are skipped and do not end the
			// walk.
			if (temp == null || temp.Equip == null || temp.Equip.length == 0) {
				continue;
			}
			for (int refId : temp.Equip){
				// Repeated IDs are kept, so each required piece is listed once for every stage
				// that needs it.
				allCostRefIdList.add(refId);
			}
		}
    	return allCostRefIdList;
    }

}
