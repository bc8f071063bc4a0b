/*
 * Builds and queries a lookup of refine experience costs keyed by refine level, quality and
 * equipment slot. dataHandler walks the rows already held in getDataMap and fills a Guava table
 * that maps level and quality to an EnumMap of slot to cost. release clears the table together
 * with the base data. getEquipRefineCostExp returns the cost of one level step, or -1.
 * getLevelTotalExp adds up the steps below a level.
 */
package com.taldatec.data.equiprefinecostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipRefineCostDefDataManager extends AbstractDataManager<EquipRefineCostDefData>{
	
	private static final Logger logger = LoggerFactory.getLogger(EquipRefineCostDefDataManager.class);
	
	private static EquipRefineCostDefDataManager singleton;
	
	//精炼等级，品质类型，装备类型，所需经验值
	private Table<Integer, QualityType, Map<EquipType, Integer>> equipRefineCostDefDataMap = HashBasedTable.create();
	
	private EquipRefineCostDefDataManager(){
		super(EquipRefineCostDefData.class);
	}
	
	public static EquipRefineCostDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton==null){
			singleton = new EquipRefineCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		// Prints each level and, within it, every quality seen anywhere in the table, to standard
		// error.
		for(int refineLevel : equipRefineCostDefDataMap.rowKeySet()){
			System.err.println("level:"+refineLevel);
			for(QualityType qualityType : equipRefineCostDefDataMap.columnKeySet()){
				System.err.print("qualityType:"+qualityType);
				for(EquipType equipType : equipRefineCostDefDataMap.get(refineLevel, qualityType).keySet()){
					System.err.print(equipType+":"+equipRefineCostDefDataMap.get(refineLevel, qualityType).get(equipType)+",");
				}
				System.err.println("\n");
			}
			System.err.println("\n");
		}
	}

	@Override
	public void release() {
		super.release();
		// Clearing the derived table here keeps levels or qualities that were dropped from the
		// data from lingering after a reload.
		equipRefineCostDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try{
			for(EquipRefineCostDefData data : getDataMap().values()){
				// Rows that share a level and quality share one EnumMap, which is created the
				// first time that pair is seen.
				Map<EquipType, Integer> equipTypeMap = equipRefineCostDefDataMap.get(data.level, data.Quality);
				if(equipTypeMap == null){
					equipTypeMap = new EnumMap<EquipType, Integer>(EquipType.class);
					equipRefineCostDefDataMap.put(data.level, data.Quality, equipTypeMap);
				}
				for(EquipType equipType : EquipType.values()){
					// Accessory slots are skipped, so only Weapon, Helmet, Armour and Belt get
					// costs.
					if(equipType.isAccessory()){
						continue;
					}
					// 按装备类型名读取同名字段的经验值
					Field field = EquipRefineCostDefData.class.getDeclaredField(equipType+"");
					// A missing field or one that is not an int throws; the catch turns this into
					// a false return and leaves the table partly filled.
					int cost = field.getInt(data);
					equipTypeMap.put(equipType, cost);
				}
			}
			return true;
		}catch (Exception e) {
			logger.error("EquipRefineCostDefDataManager--装备精炼经验需求数据处理出现错误！",e);
			return false;
		}
	}
	
	/**
	 * 获取装备精炼提升一级所需经验值
	 * @return -1：数据错误
	 */
	public int getEquipRefineCostExp(int refineLevel, QualityType qualityType, EquipType equipType){
		try{
			Map<EquipType, Integer> equipTypeMap = equipRefineCostDefDataMap.get(refineLevel, qualityType);
			// Returns -1 when no row exists for this level and quality.
			if(equipTypeMap == null){
				return -1;
			}
			Integer costExp = equipTypeMap.get(equipType);
			// An accessory slot never has an entry, so it lands here and gives -1.
			if(costExp == null){
				return -1;
			}
			// The highest allowed level is one less than the number of distinct levels. For
			// example, with ten levels loaded, refineLevel 10 or higher gives -1 even if a row
			// exists for it.
			if(refineLevel >= equipRefineCostDefDataMap.rowKeySet().size()){
				return -1;
			}
			return costExp;
		}catch (Exception e) {
			// Unexpected errors are logged and reported as -1, like the other failures.
			logger.error("获取装备精炼经验需求数据出现错误！",e);
		}
		return -1;
	}
	
	/**
	 * 获取装备精炼到目前等级需要消耗的经验值总数
	 */
	public int getLevelTotalExp(int refineLevel, QualityType qualityType, EquipType equipType){
		int exp = 0;
		// Adds the single-step costs from level refineLevel-1 down to 0; for example, refineLevel
		// 3 adds levels 2, 1 and 0. Missing levels or slots add nothing, and a refineLevel of 0 or
		// less gives 0.
		for(int level = refineLevel - 1; level >= 0; level--){
			Map<EquipType, Integer> equipTypeMap = equipRefineCostDefDataMap.get(level, qualityType);
			if(equipTypeMap == null){
				continue;
			}
			if(!equipTypeMap.containsKey(equipType)){
				continue;
			}
			exp += equipTypeMap.get(equipType);
		}
		return exp;
	}
	
}
