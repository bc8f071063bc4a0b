/*
 * Indexes awakening cost rows by GroupID and then by the pair (WakeUpLevel, WakeUpStateLevel);
 * dataHandler builds the index. getWakeUpCostDefData reads one cell. getNextLevelInfo uses the
 * same index to step from a stage to the next stage within its level, or to the start of the
 * following level.
 */
package com.taldatec.data.wakeupdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakeUpCostDefDataManager extends AbstractDataManager<WakeUpCostDefData> {
	private static final Logger logger = LoggerFactory.getLogger(WakeUpCostDefDataManager.class);
	private static WakeUpCostDefDataManager singleton = null;
	//分组 -> (觉醒等级, 觉醒阶段) -> 消耗配置
	Map<Integer, Table<Integer, Integer, WakeUpCostDefData>> groupCostPair = new HashMap<>();
	
	private WakeUpCostDefDataManager() {
        super(WakeUpCostDefData.class);
    }

    public static WakeUpCostDefDataManager getInstance() {
    	DataManager.dataReadLock.lock();
        if ( singleton == null ) {
        	singleton = new WakeUpCostDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    @Override
    public void printData() {
    	super.printData();
    }
    
    @Override
    public void release() {
    	super.release();
    	groupCostPair.clear();
    }
    
    @Override
    public boolean dataHandler() {
    	try {
    		
    		for( WakeUpCostDefData wakeUpCostDefData: getDataMap().values() ) {
    			Table<Integer, Integer, WakeUpCostDefData> group;
    			// The first row of a group creates that group's table and later rows of the group
    			// reuse it; a repeated level and stage replaces the earlier row.
    			if( groupCostPair.containsKey(wakeUpCostDefData.GroupID) ) {
    				group = groupCostPair.get(wakeUpCostDefData.GroupID);
    			}
    			else {
    				group = HashBasedTable.create();
    				groupCostPair.put(wakeUpCostDefData.GroupID, group);
    			}
    			
    			group.put( wakeUpCostDefData.WakeUpLevel, wakeUpCostDefData.WakeUpStateLevel, wakeUpCostDefData);
    		}

    	    return true;
    	}
    	catch (Exception ex) {
    		logger.error("WakeUpCostDefDataManager--错误", ex);
    	}
    	
    	return false;
    }
    
    public WakeUpCostDefData getWakeUpCostDefData(int groupId, int curWakeUpLevel, int curWakeUpStateLevel) {
    	Table<Integer, Integer, WakeUpCostDefData>  group = groupCostPair.get(groupId);
    	// An unknown group and a missing level/stage pair both give null.
    	if (group != null) {
    		return group.get(curWakeUpLevel, curWakeUpStateLevel);
    	}
    	
    	return null;
    }
    
    /*
     * 获取下一级觉醒信息[觉醒等级, 觉醒阶级]
     */
    public int[] getNextLevelInfo(int groupId, int curWakeUpLevel, int curWakeUpStateLevel) {
    	Table<Integer, Integer, WakeUpCostDefData>  group = groupCostPair.get(groupId);
    	if (group != null) {
    		// Returns null when the current level has no rows in the group, even if later levels
    		// exist.
    		if ( !group.containsRow(curWakeUpLevel) ) {
    			return null;
    		}
    		
    		Map<Integer, WakeUpCostDefData> temp = group.row(curWakeUpLevel);
    		// Example: a group with (1,0), (1,1) and (2,0) gives {1,1} from (1,0), {2,0} from
    		// (1,1), and null from (2,0).
    		if ( temp.containsKey(curWakeUpStateLevel + 1) ) {
    			return new int[]{curWakeUpLevel, curWakeUpStateLevel + 1};
    		}
    		else {
    			if( group.containsRow(curWakeUpLevel + 1) ) {
    				// The next level is reported at stage 0 as long as that level has any row;
    				// whether stage 0 itself exists is not checked.
    				return new int[]{curWakeUpLevel + 1, 0};
    			}
    		}
    	}
    	return null;
    }
    
    
}
