/*
 * Indexes fashion strengthen rows by strengthen level and quality so callers can fetch one row per
 * pair. dataHandler fills levelQualityPair from the base data map, getFashionStrengthenDefData
 * reads it, and release empties it along with the base data, so the index stays empty until
 * dataHandler runs again after a release.
 */
package com.taldatec.data.fashiondef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class FashionStrengthenDefDataManager extends AbstractDataManager<FashionStrengthenDefData>{


	@Override
	public void release() {
		super.release();
		this.levelQualityPair.clear();
	}

	private static FashionStrengthenDefDataManager singleton;

	public static FashionStrengthenDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FashionStrengthenDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Level → quality → row; when two rows share both level and quality, the one iterated last
	 * replaces the earlier one.
	 */
	private HashBasedTable<Integer, QualityType , FashionStrengthenDefData> levelQualityPair  = HashBasedTable.create();

	private FashionStrengthenDefDataManager() {
		super(FashionStrengthenDefData.class);
	}

	@Override
	public boolean dataHandler() {
		// 按强化等级和品质建立索引
		for (FashionStrengthenDefData fashionStrengthenDefData : this.getDataMap().values()) {
			this.levelQualityPair.put(fashionStrengthenDefData.Level, fashionStrengthenDefData.Quality, fashionStrengthenDefData);
		}
		return true;
	}

	public FashionStrengthenDefData getFashionStrengthenDefData(int level, QualityType qualityType){
		// Returns null for a level and quality pair with no row.
		return this.levelQualityPair.get(level, qualityType);
	}

}
