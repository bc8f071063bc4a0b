/*
 * Indexes trial floor rows by their Floor value and tracks the highest floor seen, both filled row
 * by row in dataReceive. getPracticeDefDataMap gives floor-keyed lookup and getMaxFloor gives the
 * top floor. release resets both the index and maxFloor to their empty state.
 */
package com.taldatec.data.practicedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 试炼等级数据管理器
 *
 */
public class PracticeDefDataManager extends AbstractDataManager<PracticeDefData> {
	
	private static final Logger logger = LoggerFactory.getLogger(PracticeDefDataManager.class);

	private static PracticeDefDataManager singleton;
	
	private Map<Integer, PracticeDefData> practiceDefDataMap = new HashMap<Integer, PracticeDefData>();
	//最高层数
	private int maxFloor;
	
	private PracticeDefDataManager() {
		super(PracticeDefData.class);
	}
	
	public static PracticeDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new PracticeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void printData() {
		for (Integer key : practiceDefDataMap.keySet()) {
			System.err.println("key: " + key);
			System.err.println("value: " + practiceDefDataMap.get(key));
		}
	}

	@Override
	public void release() {
		maxFloor = 0;
		practiceDefDataMap.clear();
	}
	
	@Override
	public void dataReceive(int dataId, PracticeDefData data) {
		super.dataReceive(dataId, data);
		// Rows are keyed by Floor, not by dataId, so a second row with the same floor replaces the
		// first.
		practiceDefDataMap.put(data.Floor, data);
		// Keeps the largest Floor so far; for rows with floors 3, 7 and 5, maxFloor ends at 7.
		maxFloor = data.Floor >= maxFloor ? data.Floor : maxFloor;
	}
	
	public Map<Integer, PracticeDefData> getPracticeDefDataMap() {
		// Returns the internal map itself, so callers see later loads and clears, and any change
		// they make alters the manager.
		return practiceDefDataMap;
	}
	
	public int getMaxFloor() {
		return maxFloor;
	}
	
}
