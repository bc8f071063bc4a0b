/*
 * Indexes accessory strengthening cost rows by level and quality, and answers cost lookups from
 * that index. getInstance lazily creates the one shared manager. dataHandler walks the rows loaded
 * by the base manager and fills the two-key table, and release empties both. getLevelTotalExp sums
 * per-level costs up to a target level, while getAccessoryRefineCost returns the single row for
 * one step, or null past the top level.
 */
package com.taldatec.data.accessorystrengthcostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessoryStrengthCostDefDataManager extends AbstractDataManager<AccessoryStrengthCostDefData> {
	private static final Logger logger = LoggerFactory.getLogger(AccessoryStrengthCostDefDataManager.class);
	private static AccessoryStrengthCostDefDataManager singleton;
	
	//饰品强化表管理 key1:等级 key2:品阶
	private Table<Integer,QualityType, AccessoryStrengthCostDefData> accessoryStrengthCostDefDataMap = HashBasedTable.create ();
	
	private AccessoryStrengthCostDefDataManager(){
		super(AccessoryStrengthCostDefData.class);
	}
	
	public static AccessoryStrengthCostDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new AccessoryStrengthCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	public void printData() {
		super.printData();
		for(int level : accessoryStrengthCostDefDataMap.rowKeySet()){
			System.err.println("level:"+level);
			for(QualityType qualityType : accessoryStrengthCostDefDataMap.columnKeySet()){
				System.err.print("qualityType:"+qualityType);
				System.err.print(accessoryStrengthCostDefDataMap.get(level, qualityType));
			}
		}
	}
	
	public void release(){
		super.release();
		accessoryStrengthCostDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			for(AccessoryStrengthCostDefData data : this.getDataMap().values()) {		
				// A later row with the same level and quality replaces the earlier one.
				accessoryStrengthCostDefDataMap.put(data.Level,data.Quality, data);
			}
			return true;
		} catch (Exception e) {
			logger.error("AccessoryStrengthCostDefDataManager--饰品强化消耗数据处理出现错误！", e);
			return false;
		}
	}
	/**
	 * 获取饰品强化到某级所需的经验值
	 * @param level 等级
	 * @param qualityType 品级
	 * @return
	 */
	public int getLevelTotalExp(int level,QualityType qualityType){
		int totalExp = 0;
		// Sums the rows for levels level-1 down to 0 and skips missing cells; e.g. level 3 adds
		// the Exp of levels 2, 1 and 0, and level 0 or below returns 0.
		for(int i=level-1; i>=0;i--){
			AccessoryStrengthCostDefData accessoryStrengthCostDefData = accessoryStrengthCostDefDataMap.get(i, qualityType);
			if(accessoryStrengthCostDefData!=null)
				totalExp += accessoryStrengthCostDefData.Exp;
		}
		return totalExp;
	}
	/**获取饰品强化等级飞数据
	 * @param strengthLevel
	 * @param qualityType
	 * @return
	 */
	public AccessoryStrengthCostDefData getAccessoryRefineCost(int strengthLevel, QualityType qualityType) {
		try {
			
			//如果最高强化等级了，直接返回空数据
			if (strengthLevel >= accessoryStrengthCostDefDataMap.rowKeySet().size()) {
				return null;
			}
			
			return accessoryStrengthCostDefDataMap.get(strengthLevel, qualityType);
		} catch (Exception e) {
			logger.error("获取饰品强化经验需求数据出现错误！", e);
		}
		return null;
	}
}
