/*
 * Indexes damage-rank reward rows by LevelID and converts their rank and coin arrays to lists once
 * the rows are loaded. dataHandler must run before getRewardCoin or
 * getRankRewardDataByLevelInfoId, because both read only the level index it fills. release clears
 * that index along with the base data.
 */
package com.taldatec.data.leveldamagerankrewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.CollectionUtil;
import com.taldatec.net.util.logic.MathTool;

import java.util.TreeMap;

public class LevelDamageRankRewardDefDataManager extends AbstractDataManager<LevelDamageRankRewardDefData> {

	TreeMap<Integer, LevelDamageRankRewardDefData> levelInfoRefIdRewardPair = new TreeMap<Integer, LevelDamageRankRewardDefData>();
	
	private static LevelDamageRankRewardDefDataManager singleton;
	
	public static LevelDamageRankRewardDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton==null){
			singleton = new LevelDamageRankRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private LevelDamageRankRewardDefDataManager() {
		super(LevelDamageRankRewardDefData.class);
	}
	
	@Override
	public void release() {
		super.release();
		levelInfoRefIdRewardPair.clear();
	}
	
	@Override
	public boolean dataHandler()
	{
		for (LevelDamageRankRewardDefData levelDamageRankRewardDefData : this.getDataMap().values()) {
			 // The index is keyed by LevelID, not the row ID, so if two rows share a LevelID the
			 // one met later in iteration replaces the earlier.
			 levelInfoRefIdRewardPair.put(levelDamageRankRewardDefData.LevelID, levelDamageRankRewardDefData);
			 
			
			 // A null array is skipped, which leaves the matching list null.
			 if(levelDamageRankRewardDefData.Ranking!=null){
				 levelDamageRankRewardDefData.RankingList = CollectionUtil.intArrayToList(levelDamageRankRewardDefData.Ranking);
			 }
			 
			 if(levelDamageRankRewardDefData.RewardCoin!=null){
				 levelDamageRankRewardDefData.RewardCoinList = CollectionUtil.intArrayToList(levelDamageRankRewardDefData.RewardCoin);
			 }
			 
		}
		
		return true;
	}
	
	
	public LevelDamageRankRewardDefData getRankRewardDataByLevelInfoId(int levelInfoRefId){
		return levelInfoRefIdRewardPair.get(levelInfoRefId);
	}
	
	public int getRewardCoin(int levelInfoRefId,int local){
		LevelDamageRankRewardDefData defData = levelInfoRefIdRewardPair.get(levelInfoRefId);
		if(defData==null){
			return 0;
		}else{
			// MathTool.getAscLocal maps the given rank onto a position in RankingList; a position
			// outside RewardCoinList, including a negative one, falls through to 0 coins.
			int index = MathTool.getAscLocal(defData.RankingList, local);
			if(index>=0 && index < defData.RewardCoinList.size()){
				return defData.RewardCoinList.get(index);
			}
		}
		return 0;
	}
}
