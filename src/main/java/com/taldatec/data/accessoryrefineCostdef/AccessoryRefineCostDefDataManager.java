/*
 * Indexes accessory refine cost records by refine level and quality, and tracks the highest level
 * seen for each quality. dataHandler fills both from the id-keyed records and returns false if
 * anything throws; getAccessoryRefineCost and getMaxRefineLevel read them, and release clears them
 * together with the base map. The instance is made lazily under DataManager.dataReadLock.
 */
package com.taldatec.data.accessoryrefineCostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessoryRefineCostDefDataManager extends AbstractDataManager<AccessoryRefineCostDefData> {
	private static final  Logger logger = LoggerFactory.getLogger(AccessoryRefineCostDefDataManager.class);

	private static AccessoryRefineCostDefDataManager singleton;

	private AccessoryRefineCostDefDataManager() {
		super(AccessoryRefineCostDefData.class);
	}

	public static AccessoryRefineCostDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AccessoryRefineCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Table<Integer, QualityType, AccessoryRefineCostDefData> accessoryRefineCostDefDataMap = HashBasedTable.create();
	/**
	 * Highest Level found per quality; for example, records at levels 0, 3 and 7 for one quality
	 * leave 7.
	 */
	private Map<QualityType, Integer> qualityMaxRefineLevelMap = new HashMap<QualityType, Integer>();

	@Override
	public void printData() {
		super.printData();
		for (int level : accessoryRefineCostDefDataMap.rowKeySet()) {
			System.err.println("level:" + level);
			// Every quality seen at any level is printed under each level, with null where that
			// pair has no record.
			for (QualityType qualityType : accessoryRefineCostDefDataMap.columnKeySet()) {
				System.err.print("qualityType:" + qualityType);
				System.err.print(accessoryRefineCostDefDataMap.get(level, qualityType));
			}
		}
	}

	@Override
	public void release() {
		super.release();
		accessoryRefineCostDefDataMap.clear();
		qualityMaxRefineLevelMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			// A null Quality makes the Guava table throw, which is caught below and reported as
			// false.
			for (AccessoryRefineCostDefData accessoryRefineCostDefData : this.getDataMap().values()) {
				accessoryRefineCostDefDataMap.put(accessoryRefineCostDefData.Level, accessoryRefineCostDefData.Quality,
						accessoryRefineCostDefData);
				// The first record for a quality sets its maximum; later ones raise it only when
				// their level is greater.
				if (!qualityMaxRefineLevelMap.containsKey(accessoryRefineCostDefData.Quality)) {
					qualityMaxRefineLevelMap.put(accessoryRefineCostDefData.Quality, accessoryRefineCostDefData.Level);
				} else  if (accessoryRefineCostDefData.Level > qualityMaxRefineLevelMap.get(accessoryRefineCostDefData.Quality)) {
					qualityMaxRefineLevelMap.put(accessoryRefineCostDefData.Quality, accessoryRefineCostDefData.Level);
				}
			}
		} catch (Exception e) {
			logger.error("AccessoryRefineCostDefDataManager--饰品精练消耗数据处理出现错误！",e);
			return false;
		}
		return true;
	}

	public AccessoryRefineCostDefData getAccessoryRefineCost(int refineLevel, QualityType qualityType) {
		try {
			// The bound is the count of distinct levels: with rows for levels 0 to 9 the count is
			// 10, so 10 or above returns null before the lookup; a missing level and quality pair
			// also gives null.
			if (refineLevel >= accessoryRefineCostDefDataMap.rowKeySet().size()) {
				return null;
			}
			return accessoryRefineCostDefDataMap.get(refineLevel, qualityType);
		} catch (Exception e) {
			logger.error("获取饰品精练经验需求数据出现错误！",e);
		}
		return null;

	}

	public int getMaxRefineLevel(QualityType qualityType) {
		// Returns -1 for a quality with no records.
		return qualityMaxRefineLevelMap.containsKey(qualityType) ? qualityMaxRefineLevelMap.get(qualityType) : -1;
	}
}
