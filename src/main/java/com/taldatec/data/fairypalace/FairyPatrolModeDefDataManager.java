/*
 * Loads patrol mode definitions and groups them by EPatrolModeType as each record arrives, so the
 * records offered under one mode type sit in a single list. release empties the grouping along
 * with the base data.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FairyPatrolModeDefDataManager extends AbstractDataManager<FairyPatrolModeDefData>
{

	private static FairyPatrolModeDefDataManager singleton;
	
	// K为EPatrolModeType, V为可选择的FairyPatrolModeDefData数据
	private Map<EPatrolModeType, List<FairyPatrolModeDefData>> patrolModeTypeListMap = 
			new HashMap<EPatrolModeType, List<FairyPatrolModeDefData>>();
	
	/**
	 * Creates the single instance on the first call while DataManager.dataReadLock is held.
	 */
	public static FairyPatrolModeDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if(singleton == null)
		{
			singleton = new FairyPatrolModeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private  FairyPatrolModeDefDataManager()
	{
		super(FairyPatrolModeDefData.class);
	}

	@Override
	public void printData()
	{
		super.printData();
		
		for(EPatrolModeType key :patrolModeTypeListMap.keySet())
		{
			System.err.println("key: " + key);
			System.err.println("value: " + patrolModeTypeListMap.get(key));
		}
	}

	@Override
	public void release()
	{
		super.release();
		patrolModeTypeListMap.clear();
	}

	@Override
	public void dataReceive(int dataId, FairyPatrolModeDefData dataValue)
	{
		super.dataReceive(dataId, dataValue);
		List<FairyPatrolModeDefData> temp;
		// The first record of a mode type creates its list and later ones are appended in arrival
		// order; the same list object stays in the map.
		if(this.patrolModeTypeListMap.containsKey(dataValue.EPatrolModeType))
		{
			temp = patrolModeTypeListMap.get(dataValue.EPatrolModeType);
		}
		else
		{
			temp = new ArrayList<FairyPatrolModeDefData>();
			patrolModeTypeListMap.put(dataValue.EPatrolModeType, temp);
		}
		
		temp.add(dataValue);
	}
}
