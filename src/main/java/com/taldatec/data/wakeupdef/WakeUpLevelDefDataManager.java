/*
 * Maps each awakening level to the card level it requires; dataHandler builds this map from the
 * loaded rows. canLevelUpWakeUpLevel then answers whether a card at a given level may take a given
 * awakening level.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakeUpLevelDefDataManager extends AbstractDataManager<WakeUpLevelDefData> {
	private static final Logger logger = LoggerFactory.getLogger(WakeUpLevelDefDataManager.class);
	private static WakeUpLevelDefDataManager singleton = null;
    /**
     * Maps awakening level to required card level; a repeated awakening level keeps whichever row
     * was put last.
     */
    private Map<Integer, Integer> wakeUpLevelCardLevelPair;
	
	private WakeUpLevelDefDataManager() {
        super(WakeUpLevelDefData.class);
        wakeUpLevelCardLevelPair = new HashMap<>();
    }

    public static WakeUpLevelDefDataManager getInstance() {
    	DataManager.dataReadLock.lock();
        if ( singleton == null ) {
        	singleton = new WakeUpLevelDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    @Override
    public void printData() {
    	super.printData();
    	for(Map.Entry<Integer, Integer> entry : wakeUpLevelCardLevelPair.entrySet()){
            System.err.print("觉醒等级: " + entry.getKey() + "-> 玩家等级: " + entry.getValue());
        }
    }
    
    @Override
    public void release() {
    	super.release();
    	wakeUpLevelCardLevelPair.clear();
	}
    
    @Override
    public boolean dataHandler() {
    	try {
    		for(Map.Entry<Integer, WakeUpLevelDefData> entry : getDataMap().entrySet()) {
    			WakeUpLevelDefData wakeUpLevelDefData = entry.getValue();
    			wakeUpLevelCardLevelPair.put(wakeUpLevelDefData.WakeUpLevel, wakeUpLevelDefData.Level);
    		}

    	    return true;
    	}
    	catch (Exception ex) {
    		logger.error("WakeUpLevelDefDataManager--错误", ex);
    	}
    	
    	return false;
    }
    
    public boolean canLevelUpWakeUpLevel(int cardLevel, int wakeUpStarLevel) {
    	// An awakening level with no configured requirement is treated as unrestricted, so unknown
    	// levels return true.
    	if(wakeUpLevelCardLevelPair.containsKey(wakeUpStarLevel)){
    		int needCardLevel = wakeUpLevelCardLevelPair.get(wakeUpStarLevel);
    		// Reaching the required level is enough: with a requirement of 30, a card at level 30
    		// can advance and one at level 29 cannot.
    		if(cardLevel < needCardLevel){
    			return false;
    		}
    	}
    	
    	return true;
    }
}
