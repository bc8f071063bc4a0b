/*
 * Singleton that groups DestinyLevelupDefData rows by CurLevel and keeps, for each level, a
 * parallel list of their Percent values. dataHandler walks the rows in ascending order of their
 * data-map key, so each level's row list and percent list fill at matching indexes.
 * getDestinyLevelUpDefData passes a level's percent list to MathTool.getAscLocal and uses the
 * returned index to pick the row at the same position.
 */
package com.taldatec.data.destinylevelupdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DestinyLevelUpDefDataManager extends AbstractDataManager<DestinyLevelupDefData> {
	private static DestinyLevelUpDefDataManager singleton;
	
	private DestinyLevelUpDefDataManager() {
		super(DestinyLevelupDefData.class);
	}
	
	public static DestinyLevelUpDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new DestinyLevelUpDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	/**
	 * Row lists per CurLevel; index i here pairs with index i of the same level in percentMap.
	 */
	Map<Integer,List<DestinyLevelupDefData>> dataMap = new HashMap<Integer,List<DestinyLevelupDefData>>();
	
	/**
	 * Percent values per CurLevel, in the same order as that level's rows in dataMap.
	 */
	Map<Integer,List<Integer>> percentMap = new HashMap<Integer,List<Integer>>();

	@Override
	public void release() {
		this.dataMap.clear();
		this.percentMap.clear();
	}

	@Override
	public boolean dataHandler() {
		// Copying into a TreeMap orders rows by their data-map key, so the list order does not
		// depend on hash iteration.
		TreeMap<Integer, DestinyLevelupDefData> treeMap = new TreeMap<Integer, DestinyLevelupDefData>(getDataMap());
		
		for (DestinyLevelupDefData destinyLevelUpDefData : treeMap.values()) {
			List<DestinyLevelupDefData> sameLevelList = new ArrayList<DestinyLevelupDefData>();
			List<Integer> percentList = new ArrayList<Integer>();
			
			// The first row of a level registers new empty lists in both maps and later rows reuse
			// them, so the two lists for a level always grow together.
			if(dataMap.containsKey(destinyLevelUpDefData.CurLevel)){
				sameLevelList = dataMap.get(destinyLevelUpDefData.CurLevel);
				percentList = percentMap.get(destinyLevelUpDefData.CurLevel);
			}else{
				dataMap.put(destinyLevelUpDefData.CurLevel, sameLevelList);
				percentMap.put(destinyLevelUpDefData.CurLevel, percentList);
			}
			sameLevelList.add(destinyLevelUpDefData);
			percentList.add(destinyLevelUpDefData.Percent);
		}
		
		return true;
	}
	
	/** 获取突破 */
	public DestinyLevelupDefData getDestinyLevelUpDefData(int curLevel,int curPercent){
		List<DestinyLevelupDefData> destinyLevelUpList = dataMap.get(curLevel);
		if(destinyLevelUpList != null){
			// The index MathTool.getAscLocal picks from the level's percent list selects the row
			// at that same index.
			int index = MathTool.getAscLocal(percentMap.get(curLevel), curPercent);
			return destinyLevelUpList.get(index);
		}
		// No rows were loaded for curLevel.
		return null;
	}

}
