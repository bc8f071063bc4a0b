/*
 * Indexes the advancement cost rows held by the base manager, so one cost row can be found from
 * the next advancement level, a quality and a character category. dataHandler walks getDataMap()
 * and files each row into a table keyed by (AdvancedLevel, Quality), whose cells map Category to a
 * row. It therefore has to run after the base rows are loaded. release empties both the base cache
 * and this table. getAdvancedData first finds the card's category through CharacterDefDataManager,
 * then reads the cell. getInstance creates the single instance on first use while holding
 * DataManager.dataReadLock.
 */
package com.taldatec.data.advanceddef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvancedCostDefDataManager extends AbstractDataManager<AdvancedCostDefData>{
	private static final Logger logger = LoggerFactory.getLogger(AdvancedCostDefDataManager.class);
	
	private static AdvancedCostDefDataManager singleton;
	
	/**
	 * The row key is AdvancedLevel and the column key is Quality; each cell maps Category to its
	 * row, so three keys together select one row.
	 */
	private Table<Integer, QualityType, Map<EntityCategroy, AdvancedCostDefData>> advancedLevelData = HashBasedTable.create();

	
	private AdvancedCostDefDataManager(){
		super(AdvancedCostDefData.class);
	}

	/**
	 * 获取当前数据管理器的唯一实例
	 * @return
	 */
	public static AdvancedCostDefDataManager getInstance(){
		// Creation happens while DataManager.dataReadLock is held, and the lock is released before
		// the instance is returned.
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AdvancedCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * 打印管理器中所有数据
	 */
	@Override
	public void printData() {
		super.printData();
		
		for (Integer key : advancedLevelData.rowKeySet()) {
			System.err.println(key);
			// Columns come from the whole table, so a quality that has no cell at this level
			// prints as null.
			for (QualityType type : advancedLevelData.columnKeySet()) {
				System.err.print(type + ":" + advancedLevelData.get(key, type)+ " ,");
			}
			System.err.println("\n");
		}
	}
	
	/**
	 * 清除管理器缓存, 释放内存空间
	 */
	@Override
	public void release(){
		super.release();
		advancedLevelData.clear();
	}
	
	
	/**
	 * 处理该单项配置中的配置项
	 * @see com.taldatec.data.AbstractDataManager#dataHandler()
	 */
	@Override
	public boolean dataHandler() {
		try {
			for (AdvancedCostDefData advancedDefData : getDataMap().values()) {
				try {
					// Rows that share a level and a quality share one category map, which is
					// created when the first such row is met.
					Map<EntityCategroy, AdvancedCostDefData> dataMap = advancedLevelData.get(advancedDefData.AdvancedLevel, advancedDefData.Quality);
					if(dataMap == null){
						dataMap = new HashMap<EntityCategroy, AdvancedCostDefData>();
						advancedLevelData.put(advancedDefData.AdvancedLevel, advancedDefData.Quality, dataMap);
					}
					// A later row with the same level, quality and category replaces the earlier
					// one, so whichever row is reached last is kept.
					dataMap.put(advancedDefData.Category, advancedDefData);
				} catch (Exception e) {
					// A failure on one row is logged and the loop moves on, so the other rows are
					// still indexed and the method still returns true.
					logger.error("数据错误：" + advancedDefData, e);
				}
			}
			
		} catch (Exception e) {
			logger.error("AdvancedDefDataManager--等级&品质相关进阶数据处理出现错误！", e);
			return false;
		}
		return true;
	}
	
	/**
	 * 通过下一级的进阶等级获取卡牌进阶消耗，即当前卡牌当前等级进阶所需要的东西
	 * @param nextAdvancedLevel
	 * @param cardQualityType
	 * @param cardRefId
	 * @return
	 */
	public AdvancedCostDefData getAdvancedData(int nextAdvancedLevel, QualityType cardQualityType, int cardRefId) {
		// Costs are split by character category, so the category is read from the card's character
		// definition before the table is consulted.
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(cardRefId);
		EntityCategroy category = characterDefData.Category;
		
		Map<EntityCategroy, AdvancedCostDefData> dataMap = advancedLevelData.get(nextAdvancedLevel, cardQualityType);
		
		// Null comes back either when no cell exists for the level and quality, or when the cell
		// has no entry for this category; for example, level 3 with a matching quality but no
		// entry for the card's category returns null.
		if(dataMap != null){
			return dataMap.get(category);
		}
		
		return null;
	}
}
