/*
 * Serves battle definitions from the base manager and turns a battle's RedSide1 array into a map
 * from position to card id. getInstance lazily creates the one instance while holding
 * DataManager.dataReadLock.
 */
package com.taldatec.data.battledef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BattleDefDataManager extends AbstractDataManager<BattleDefData>{
	private static final Logger logger = LoggerFactory.getLogger(BattleDefDataManager.class);
	
	private static BattleDefDataManager singleton;
	
	private BattleDefDataManager(){
		super(BattleDefData.class);
	}

	/**
	 * 获取当前数据管理器的唯一实例
	 * @return
	 */
	public static BattleDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new BattleDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * getRedSide1
	 * @param id
	 * @return
	 */
	public int[] getRedSide1(int id){
		// Returns null when the id has no definition.
		if(getDefData(id)!=null)
			return ((BattleDefData)getDefData(id)).RedSide1;
		return null;
	}
	
	/**
	 * getBattleInfo  
	 * @param id
	 * @return 位置-卡牌id数据map
	 */
	public Map<Integer, Integer> getBattleInfo(int id){
		Map<Integer, Integer> battleInfo = new HashMap<>();
		int[] info = getRedSide1(id);
		// The array is read as [card, position] pairs; for example, {101, 1, 205, 2} gives {1=101,
		// 2=205}. A null or one-element array gives an empty map, an odd trailing element is
		// skipped, and a repeated position keeps its last card.
		if(info != null && info.length > 1){
			for(int i=0; i<info.length/2; i++){
				battleInfo.put(info[i*2 + 1], info[i*2]);
			}
		}
		return battleInfo;
	}
}
