/*
 * Serves awakening equipment definitions by ID and totals their prices for a list of IDs.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.List;

public class WakeUpEquipDefDataManager extends AbstractDataManager<WakeUpEquipDefData> {
	private static WakeUpEquipDefDataManager singleton = null;
	
	private WakeUpEquipDefDataManager() {
        super(WakeUpEquipDefData.class);
    }

    public static WakeUpEquipDefDataManager getInstance() {
    	DataManager.dataReadLock.lock();
        if ( singleton == null ) {
        	singleton = new WakeUpEquipDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    @Override
    public void printData() {
    	super.printData();
    }
    
    /**
     * Adds Price once per list element, so an ID listed twice is counted twice and an empty list
     * gives 0. Each ID must have a definition, because its Price is read without a null check.
     */
    public int getTotalPrice(List<Integer> wakeUpRefIds) {
    	int price = 0;
    	for(Integer refId : wakeUpRefIds) {
    		WakeUpEquipDefData wakeUpEquipDefData = getDefData(refId);
    		price += wakeUpEquipDefData.Price;
    	}
    	
    	return price;
    }
}
