/*
 * Indexes the artifact upgrade cost rows loaded by the base manager by level and quality, so that
 * getArtifactStrengthCost answers with a single table read. dataHandler must run after the base
 * map is filled and copies every row into the table. release drops the base cache and the table
 * together. getInstance builds the single instance on first call while holding
 * DataManager.dataReadLock.
 */
package com.taldatec.data.artifactupgradedef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>法宝强化需求数据管理器</p>
 */
public class ArtifactUpgradeDefDataManager extends AbstractDataManager<ArtifactUpgradeDefDefData>{
	private static final Logger logger = LoggerFactory.getLogger(ArtifactUpgradeDefDataManager.class);
	
	private static ArtifactUpgradeDefDataManager singleton;
	
	/**
	 * Rows are keyed by Level and columns by Quality; each pair holds one upgrade cost row.
	 */
	private Table<Integer, QualityType,ArtifactUpgradeDefDefData> artifactStrengthCostDefDataMap = HashBasedTable.create();

	
	private ArtifactUpgradeDefDataManager(){
		super(ArtifactUpgradeDefDefData.class);
	}

	/**
	 * 获取当前数据管理器的唯一实例
	 * @return
	 */
	public static ArtifactUpgradeDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ArtifactUpgradeDefDataManager();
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
		
		// Level keys are unboxed to int; every quality seen anywhere in the table is tried, so
		// absent pairs print as null.
		for (int refineLevel : artifactStrengthCostDefDataMap.rowKeySet()) {
			System.err.println("level:" + refineLevel);
			for (QualityType qualityType : artifactStrengthCostDefDataMap.columnKeySet()) {
				System.err.print("qualityType:" + qualityType);
				System.err.print(artifactStrengthCostDefDataMap.get(refineLevel, qualityType));
			}
		}
	}
	
	/**
	 * 清除管理器缓存, 释放内存空间
	 */
	@Override
	public void release(){
		super.release();
		artifactStrengthCostDefDataMap.clear();
	}
	
	
	/**
	 * 处理该单项配置中的配置项
	 * @see com.taldatec.data.AbstractDataManager#dataHandler()
	 */
	@Override
	public boolean dataHandler() {
		try {
			for (ArtifactUpgradeDefDefData artifactStrengthCostDefData : getDataMap().values()) {
				// A duplicate Level and Quality pair keeps the row reached last. The first row
				// that throws stops the loop and the method returns false, and rows already put
				// stay in the table.
				artifactStrengthCostDefDataMap.put(artifactStrengthCostDefData.Level, artifactStrengthCostDefData.Quality, artifactStrengthCostDefData);
			}
		} catch (Exception e) {
			logger.error("AccessoryStrengthCostDefDataManager--法宝强化消耗数据处理出现错误！", e);
			return false;
		}
		return true;
	}
	
	/**
	 * 根据等级和品质获取强化消耗
	 * @param strengthLevel
	 * @param qualityType
	 * @return
	 */
	public ArtifactUpgradeDefDefData getArtifactStrengthCost(int strengthLevel, QualityType qualityType){
		try {
			
			// A level and quality pair with no row yields null.
			return artifactStrengthCostDefDataMap.get(strengthLevel, qualityType);
		} catch (Exception e) {
			logger.error("获取法宝强化需求数据出现错误！", e);
			return null;
		}
	}
}
