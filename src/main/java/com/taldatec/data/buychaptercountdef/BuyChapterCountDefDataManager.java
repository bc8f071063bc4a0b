/*
 * Indexes the loaded buy-count definitions in a Guava table keyed by stage type and difficulty;
 * dataHandler fills it from the base data map and release clears it. getBuyTowerEliteCost reads
 * the cell for TowerElite with difficulty None, which Guava returns as null when no loaded row has
 * that pair.
 */
package com.taldatec.data.buychaptercountdef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuyChapterCountDefDataManager extends AbstractDataManager<BuyChapterCountDefData> {
	private static final Logger logger=LoggerFactory.getLogger(BuyChapterCountDefDataManager.class);
	private HashBasedTable<EStageType, Difficulty, BuyChapterCountDefData> costTable=HashBasedTable.create();
	private static BuyChapterCountDefDataManager singleton;
	
	private BuyChapterCountDefDataManager(){
		super(BuyChapterCountDefData.class);
	}
	
	public static BuyChapterCountDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new BuyChapterCountDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	} 
	
	@Override
	public void release(){
		super.release();
		costTable.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			for (BuyChapterCountDefData data : getDataMap().values()) {
				// A later row with the same stage type and difficulty overwrites an earlier one; a
				// null key makes Guava's put throw, so the catch logs it and the load returns
				// false.
				costTable.put(data.StageType,data.DifficultyType,data);
			}
			return true;
		} catch (Exception e) {
			logger.error("ResetChapterDefDataManager--数据处理出现错误！", e);
			return false;
		}
	}

	public BuyChapterCountDefData getBuyTowerEliteCost() {
		return costTable.get(EStageType.TowerElite, Difficulty.None);
	}
	
}
