/*
 * Rebuilds card attribute rows from the base data map into a table keyed by GroupID and then
 * Level, once dataHandler runs. getPropDefData answers a (group, level) lookup with the row at
 * that level, or else the nearest lower level that has a row. It returns null when the level is
 * out of range or nothing exists at or below it.
 */
package com.taldatec.data.propdef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 卡牌属性数据管理器
 *
 */
public class PropDefDataManager extends AbstractDataManager<PropDefData> {

	private static final Logger logger = LoggerFactory.getLogger(PropDefDataManager.class);
	
	private static PropDefDataManager singleton;
	
	/**
	 * Sorted by group and level; a later row with the same group and level replaces an earlier
	 * one.
	 */
	private TreeBasedTable<Integer, Integer, PropDefData> propDefDataMap = TreeBasedTable.create();
	
	private PropDefDataManager() {
		super(PropDefData.class);
	}
	
	public static PropDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new PropDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		for(int groupID : propDefDataMap.rowKeySet()) {
			System.err.println("groupID:" + groupID);
			for(int level : propDefDataMap.columnKeySet()) {
				System.err.print("level:" + level);
				System.err.print(propDefDataMap.get(groupID, level));
			}
		}
	}
	
	@Override
	public void release() {
		super.release();
		propDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			// Reads the rows already stored by the base class, so the base data must be loaded
			// before this runs. Any exception is logged and reported as false.
			for (PropDefData propDefData : super.getDataMap().values()) {
				propDefDataMap.put(propDefData.GroupID, propDefData.Level, propDefData);
			}
			return true;
		} catch (Exception e) {
			logger.error("PropDefDataManager--卡牌属性数据处理出现错误！",e);
			return false;
		}
	}
	
	/**
	 * Steps down one level per call until a row is found. For example, with group 2 holding levels
	 * 1, 5 and 10, asking for level 7 misses 7 and 6, then returns the level 5 row. A request for
	 * level 0, or for a level above EXORICISM_MAX_LEVEL, returns null at once.
	 */
	public PropDefData getPropDefData(int groupID, int level) {
		PropDefData propDefData = null;
		try {
			if(level > ConstantDefData.EXORICISM_MAX_LEVEL || level <= 0) {	// 经历最大等级也没有找到，认为数据异常
				return propDefData;
			}
			propDefData = propDefDataMap.get(groupID, level);
			if (null != propDefData) {
				return propDefData;
			}
			level--;
			// Recursion depth is at most the starting level, and a level that reaches 0 stops with
			// null.
			return getPropDefData(groupID, level);
		} catch (Exception e) {
			logger.error("获取指定卡牌数据id&卡牌等级对应属性信息出现错误！",e);
		}
		return propDefData;
	}
	
}
