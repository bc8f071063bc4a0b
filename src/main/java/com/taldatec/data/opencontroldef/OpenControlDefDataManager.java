/*
 * Provides one shared manager for module-open rows, with a reverse index from module type to row
 * ID. dataReceive fills the index as each row arrives, so getOpenIdByModularType can answer
 * without scanning, and it returns -1 for an unknown type. release empties both the base data and
 * the index. getInstance creates the instance under DataManager's read lock.
 */
package com.taldatec.data.opencontroldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块开放数据管理器
 *
 */
public class OpenControlDefDataManager extends AbstractDataManager<OpenControlDefData> {
	
	private Map<EOpenModularType, Integer> modularIdPair = new HashMap<EOpenModularType, Integer>();
	
	private static OpenControlDefDataManager singleton;
	
	public static OpenControlDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new OpenControlDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private OpenControlDefDataManager() {
		super(OpenControlDefData.class);
	}

	@Override
	public void printData() {
		super.printData();
		for (EOpenModularType key : modularIdPair.keySet()) {
			System.err.println("key: " + key);
			System.err.println("value: " + modularIdPair.get(key));
		}
	}

	@Override
	public void release() {
		super.release();
		modularIdPair.clear();
	}

	@Override
	public void dataReceive(int dataId, OpenControlDefData data) {
		super.dataReceive(dataId, data);
		// If two rows share a module type, the later row's ID replaces the earlier one.
		modularIdPair.put(data.ModularType, data.ID);
	}
	
	public int getOpenIdByModularType(EOpenModularType modularType) {
		if(modularIdPair.containsKey(modularType)) {
			return modularIdPair.get(modularType);
		}
		else {
			return -1;
		}
	}
}
