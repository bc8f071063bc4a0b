/*
 * Loads fairy palace definitions and keeps a reverse index from LevelInfoID to the record's key,
 * filled as each record arrives and emptied on release.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

public class FairyPalaceDefDataManager extends AbstractDataManager<FairyPalaceDefData>
{
	// K为leveInfoId，V为FairyPalaceDefData的表索引
	private Map<Integer, Integer> levelInfoFairyIdPair = new HashMap<Integer, Integer>();
	
	private static FairyPalaceDefDataManager singleton;
	
	public static FairyPalaceDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if(singleton == null)
		{
			singleton = new FairyPalaceDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private FairyPalaceDefDataManager()
	{
		super(FairyPalaceDefData.class);
	}

	@Override
	public void printData()
	{
		super.printData();
		
		for(Integer key : levelInfoFairyIdPair.keySet())
		{
			System.err.println("key: " + key);
			System.err.println("value: " + levelInfoFairyIdPair.get(key));
		}
	}

	@Override
	public void release()
	{
		super.release();

		levelInfoFairyIdPair.clear();
	}

	@Override
	public void dataReceive(int dataId, FairyPalaceDefData dataValue)
	{
		super.dataReceive(dataId, dataValue);
		
		// If two records share a LevelInfoID, the one received last wins.
		levelInfoFairyIdPair.put(dataValue.LevelInfoID, dataId);
		
	}

	/**
	 * Returns the live map rather than a copy, so callers see later loads and the clearing done by
	 * release, and any changes they make reach this manager.
	 */
	public Map<Integer, Integer> getLevelInfoFairyIdPair()
	{
		return this.levelInfoFairyIdPair;
	}
}
