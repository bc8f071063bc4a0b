/*
 * Indexes level foster records by level, then by category and quality, so getLevelFosterDefData
 * can find one record from those three keys. dataHandler builds levelPair from the id-keyed
 * records, and release clears both. The single instance is created lazily under
 * DataManager.dataReadLock.
 */
package com.taldatec.data.LevelFosterDef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelFosterDefDataManager extends AbstractDataManager<LevelFosterDefData> {
	private static final Logger logger = LoggerFactory.getLogger(LevelFosterDefDataManager.class);
	private static LevelFosterDefDataManager singleton;

	public LevelFosterDefDataManager() {
		super(LevelFosterDefData.class);
	}

	public static LevelFosterDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LevelFosterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	//映射表 每个map对应一个等级，一个等级里面有对应不同的命格
	private Map<Integer, Table<EntityCategroy, QualityType, LevelFosterDefData>> levelPair = new HashMap<Integer, Table<EntityCategroy, QualityType, LevelFosterDefData>>();

	@Override
	public void release() {
		super.release();
		levelPair.clear();
	}

	@Override
	public boolean dataHandler() {

		// Records are visited in ascending id order, so when two share level, category and
		// quality, the one with the higher id is kept.
		for (LevelFosterDefData levelFosterDefData : dataMap.values()) {
			Table<EntityCategroy, QualityType, LevelFosterDefData> table = HashBasedTable.create();
			// The freshly created table is kept only when the level is new; otherwise the existing
			// table for that level is reused.
			if (levelPair.containsKey(levelFosterDefData.Level)) {
				table = levelPair.get(levelFosterDefData.Level);
			} else {
				levelPair.put(levelFosterDefData.Level, table);
			}
			table.put(levelFosterDefData.Category, levelFosterDefData.Quality, levelFosterDefData);
		}
		return true;
	}

	public LevelFosterDefData getLevelFosterDefData(int level, EntityCategroy categroy, QualityType qualityType) {
		// An unknown level gives null, and a known level with no matching category and quality
		// also gives null from the table.
		if (!levelPair.containsKey(level)) {
			return null;
		}
		Table<EntityCategroy, QualityType, LevelFosterDefData> table = levelPair.get(level);
		return table.get(categroy,  qualityType);
	}
}
