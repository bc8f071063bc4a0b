/*
 * Keeps award crit rows for weighted random selection of a lucky type, plus a map from each lucky
 * type to its reward percent. dataReceive appends to two parallel lists and updates the map;
 * getRandomLuckyType picks an index by weight and maps it back to a row ID.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardCritDefDataManager extends AbstractDataManager<AwardCritDefData>
{
    private static AwardCritDefDataManager singleton;
    
    private AwardCritDefDataManager() { super(AwardCritDefData.class); }
    
    public static AwardCritDefDataManager getInstance()
    {
        DataManager.dataReadLock.lock();
		
        if(singleton == null)
            singleton = new AwardCritDefDataManager();

        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    /**
     * weightList and IdList stay index-aligned: entry i of each comes from the same received row.
     */
    private List<Integer> weightList;
    private List<Integer> IdList;
    private Map<ELuckyType, Integer> luckyTypeAddtionPair;
    
    {
    	weightList = new ArrayList<Integer>();
    	IdList = new ArrayList<Integer>();
    	luckyTypeAddtionPair = new HashMap<ELuckyType, Integer>();
    }
    
    @Override
    public void release()
    {
    	super.release();
    	weightList.clear();
    	IdList.clear();
    	luckyTypeAddtionPair.clear();
    }
    
    @Override
    public void dataReceive(int dataId, AwardCritDefData data)
    {
    	super.dataReceive(dataId, data);
    	weightList.add(data.Weight);
    	IdList.add(dataId);
    	// When several rows share a lucky type, the last one received sets its percent.
    	luckyTypeAddtionPair.put(data.LuckyType, data.RewardPercent);
    }

    public ELuckyType getRandomLuckyType()
    {
    	// The weighted index drawn from weightList is used to read the matching ID from IdList.
    	Integer targetId = IdList.get(MathTool.getIndexWeight(weightList));
    	AwardCritDefData awardCritDefData = getDataMap().containsKey(targetId) ?  getDefData(targetId) : null; 
    	// Falls back to Normal when the drawn ID has no stored row.
    	if(awardCritDefData == null) 
    		return ELuckyType.Normal;
    	else
    		return awardCritDefData.LuckyType;
    }
    
    public Map<ELuckyType, Integer> getLuckyTypeAddtionPair()
    {
		return luckyTypeAddtionPair;
	}
}
