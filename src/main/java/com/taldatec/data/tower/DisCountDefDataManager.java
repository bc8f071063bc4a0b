/*
 * Groups discount rows by star level so that a discount can be drawn at random, by weight, from
 * the highest level a star total reaches. dataReceive fills the base store and two TreeMaps of
 * index-aligned weight and ID lists. getRandomDiscountDefData picks a level, then a weighted
 * index, then the row. release clears the maps along with the base data.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DisCountDefDataManager extends AbstractDataManager<DiscountDefData>{
	
	private static DisCountDefDataManager singleton;
	/**
	 * Both maps are keyed by Star, and their lists are appended in the same order, so position i
	 * in one matches position i in the other.
	 */
	private Map<Integer, List<Integer>> starWeightListPair;
	private Map<Integer, List<Integer>> starIdListPair;
	
    private DisCountDefDataManager() { super(DiscountDefData.class); }
    
    public static DisCountDefDataManager getInstance(){
        DataManager.dataReadLock.lock();
        if(singleton == null)
            singleton = new DisCountDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }
    {
    	starWeightListPair = new TreeMap<Integer, List<Integer>>();
    	starIdListPair = new TreeMap<Integer, List<Integer>>();
    }
    @Override
    public void release(){
    	super.release();
    	starWeightListPair.clear();
    	starIdListPair.clear();
    }
    
    @Override
    public void dataReceive(int dataId, DiscountDefData data){
    	super.dataReceive(dataId, data);
    	List<Integer> weightList;
    	if(starWeightListPair.containsKey(data.Star)){
    		weightList = starWeightListPair.get(data.Star);
    	}else{
    		weightList = new ArrayList<Integer>();
    		starWeightListPair.put(data.Star, weightList);
    	}
    	weightList.add(data.Weight);
    	
    	List<Integer> idList;
    	if(starIdListPair.containsKey(data.Star)){
    		idList = starIdListPair.get(data.Star);
    	}else{
    		idList = new ArrayList<Integer>();
    		starIdListPair.put(data.Star, idList);
    	}
    	idList.add(data.ID);
    }
    
    public DiscountDefData getRandomDiscountDefData(int totalStar){
    	List<Integer> weightList = null;
    	List<Integer> idList = null;
    	// TreeMap keys are ascending, so walking this list from its end reaches the highest level
    	// first. For example, with levels 0, 3 and 6 and a totalStar of 5, the walk stops at 3.
    	List<Integer> levelList = new ArrayList<Integer>(starWeightListPair.keySet());

    	// pick the highest star level not above totalStar
    	for(int index = levelList.size() - 1; index >= 0 ; index--){
    		int level = levelList.get(index);
    		if(totalStar >= level){
    			weightList = starWeightListPair.get(level);
    			idList = starIdListPair.get(level);
    			break;
    		}
    	}
    	
    	// A totalStar below every level, or an empty list, gives null.
    	if(weightList == null || weightList.size() == 0 || idList == null|| idList.size() == 0)
    		return null;
    	
    	int index = MathTool.getIndexWeight(weightList);
    	Integer targetId = idList.get(index);
    	// Returns null if the drawn ID has no stored row.
    	DiscountDefData data = getDataMap().containsKey(targetId) ?  getDefData(targetId) : null; 
        return data;
    }
}
