/*
 * Singleton store of DestinyDefData rows that tracks the largest ID received and, once loading
 * finishes, indexes every row by ID so callers can fetch it as a level. dataReceive updates the
 * maximum as each row arrives, dataHandler then builds the lookup map from the base class's data
 * map, and release resets both before clearing the base data.
 */
package com.taldatec.data.destinydef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

public class DestinyDefDataManager extends AbstractDataManager<DestinyDefData> {
	private int destinyMaxLevel = 0;
	private Map<Integer, DestinyDefData> destinyDefDataMap;

	private static DestinyDefDataManager singleton;

	private DestinyDefDataManager() {
		super(DestinyDefData.class);
		destinyDefDataMap = new HashMap<>();
	}

	/**
	 * Lazily creates the single instance while holding DataManager.dataReadLock.
	 */
	public static DestinyDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new DestinyDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		this.destinyMaxLevel = 0;
		destinyDefDataMap.clear();
		super.release();
	}

	@Override
	public void dataReceive(int dataId, DestinyDefData data) {
		super.dataReceive(dataId, data);
		// Keeps a running maximum of ID; for example, rows with IDs 3, 7 and 5 leave
		// destinyMaxLevel at 7.
		destinyMaxLevel = data.ID >= destinyMaxLevel ? data.ID : destinyMaxLevel;
	}

	@Override
	public boolean dataHandler() {
		for (DestinyDefData destinyDefData : getDataMap().values()) {
			// Rows sharing an ID overwrite one another, so only the last one iterated stays
			// reachable.
			destinyDefDataMap.put(destinyDefData.ID, destinyDefData);
		}
		return true;
	}

	public int getDestinyMaxLevel() {
		return destinyMaxLevel;
	}

	public DestinyDefData getDestinyDefDataByLevel(int level) {
		// Returns null when no row has this ID, including before dataHandler has run or after
		// release.
		return destinyDefDataMap.get(level);
	}

}
