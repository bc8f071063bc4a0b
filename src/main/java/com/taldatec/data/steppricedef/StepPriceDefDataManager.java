/*
 * Keeps step prices per group in a table whose times keys run from largest to smallest;
 * dataHandler fills it from the base data map and getPrice reads it. release clears the table
 * along with the base data, so the table stays empty until dataHandler runs again.
 */
package com.taldatec.data.steppricedef;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Map;
import java.util.SortedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepPriceDefDataManager extends AbstractDataManager<StepPriceDefData>{
	
	private static final Logger logger = LoggerFactory.getLogger(StepPriceDefDataManager.class);
	
	private StepPriceDefDataManager() { super(StepPriceDefData.class); }

	private static StepPriceDefDataManager singleton;
    
    /**
     * Creates the single instance on first use while holding DataManager's read lock.
     */
    public static StepPriceDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
 
        if(singleton == null)
            singleton = new StepPriceDefDataManager();
 
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    // group -> (times descending -> price)
    private TreeBasedTable<Integer, Integer, Integer> stepPriceMap = 
    		TreeBasedTable.create(Ordering.natural(), Ordering.natural().reverse());  

	@Override
	public void printData() {
		super.printData();
		for(Integer groupId : stepPriceMap.rowKeySet()){
			System.err.println(groupId);
			System.err.print(stepPriceMap.row(groupId));
			System.err.println("\n");
		}
	}
	
	@Override
	public void release() {
		super.release();
		stepPriceMap.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try{
			// When two rows share a GroupID and Times pair, the price of the row iterated last is
			// kept.
			for(StepPriceDefData data : getDataMap().values())
				stepPriceMap.put(data.GroupID, data.Times, data.Price);
			return true;
		}catch(Exception e){
			logger.error("StepPriceDefDataManager--数据处理出现错误！", e);
			return false;
		}
	}
	
	/**
	 * Returns the price of the largest threshold not above times. For example, a group with
	 * thresholds 10, 5 and 1 priced 50, 30 and 10 gives 30 for times 7: it checks 10 first, then
	 * 5. An unknown group, or a times below every threshold, yields Integer.MAX_VALUE.
	 */
	public int getPrice(int groupId, int times) {
		SortedMap<Integer, Integer> sameGroup = stepPriceMap.row(groupId);
		if (sameGroup != null && sameGroup.size() > 0) {
			for (Map.Entry<Integer, Integer> entry : sameGroup.entrySet()) {
				if (times >= entry.getKey()) {
					return entry.getValue();
				}
			}
		}
		
		return Integer.MAX_VALUE;
	}
}
