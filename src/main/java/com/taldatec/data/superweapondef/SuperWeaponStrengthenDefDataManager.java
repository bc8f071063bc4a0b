/*
 * Indexes super weapon strengthen rows by level and quality so callers can fetch the cost row for
 * a pair. dataHandler builds the index from the base data map, and release empties both.
 */
package com.taldatec.data.superweapondef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class SuperWeaponStrengthenDefDataManager extends AbstractDataManager<SuperWeaponStrengthenDefData>
{

	private static SuperWeaponStrengthenDefDataManager singleton;
    
    public static SuperWeaponStrengthenDefDataManager getInstance()
    {
        DataManager.dataReadLock.lock();
 
        if(singleton == null)
            singleton = new SuperWeaponStrengthenDefDataManager();
 
        DataManager.dataReadLock.unlock();
        return singleton;
    }

	private SuperWeaponStrengthenDefDataManager() { super(SuperWeaponStrengthenDefData.class); }
	/**
	 * Level-by-quality lookup; it stays empty until dataHandler has run.
	 */
	private HashBasedTable<Integer, QualityType, SuperWeaponStrengthenDefData> levelQualityPair = HashBasedTable.create();
	
	@Override
	public void release()
	{
		super.release();
		levelQualityPair.clear();
	}
	
	@Override
	public boolean dataHandler()
	{
		// When two rows share a level and quality pair, the row iterated last is kept.
		for(SuperWeaponStrengthenDefData superWeaponStrengthenDefData : getDataMap().values())
			levelQualityPair.put(superWeaponStrengthenDefData.Level, superWeaponStrengthenDefData.Quality, superWeaponStrengthenDefData);
		return true;
	}
	
	/**
	 * Returns null when no row has this level and quality.
	 */
	public SuperWeaponStrengthenDefData getSuperWeaponStrengthenDefData(int level, QualityType qualityType)
	{
		return levelQualityPair.get(level, qualityType);
	}
}
