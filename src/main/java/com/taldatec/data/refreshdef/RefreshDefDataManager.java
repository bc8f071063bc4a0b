/*
 * Picks a level at random by weighted thresholds. dataHandler rebuilds a TreeMap from each row's
 * Probabily to its Level, and getLevelHighter draws a number and returns the level of the smallest
 * threshold above it.
 */
package com.taldatec.data.refreshdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.GameUtil;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//===============================================
public class RefreshDefDataManager extends AbstractDataManager<RefreshDefData> {
	private final static Logger logger = LoggerFactory.getLogger(RefreshDefDataManager.class);
	private static RefreshDefDataManager singleton;

	private RefreshDefDataManager() {
		super(RefreshDefData.class);
	}

	public static RefreshDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RefreshDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	/**
	 * Keys iterate in ascending order, which the draw loop relies on; rows sharing a Probabily
	 * overwrite each other, so only one Level survives.
	 */
	private TreeMap<Integer, Integer> refreshDefDataMap= new TreeMap<Integer, Integer>();

	@Override
	public void printData() {
		super.printData();
		for(Integer cumulativeRate : refreshDefDataMap.keySet()){
			System.err.println(cumulativeRate + " --> "+refreshDefDataMap.get(cumulativeRate));
		}
	}

	@Override
	public void release() {
		super.release();
		refreshDefDataMap.clear();
	}
	
	@Override
	public boolean dataHandler() {
		// Because a fresh map is built here, a reload does not need release first.
		refreshDefDataMap= new TreeMap<Integer, Integer>();
		try {
			for (RefreshDefData refreshDefData : getDataMap().values()) {
				refreshDefDataMap.put(refreshDefData.Probabily, refreshDefData.Level);
			}
			return true;
		} catch (Exception e) {
			logger.error("RobSuccessDataHandler--概率&等级差数据处理出现错误！", e);
		}
		return false;
	}
	

	/**
	 * 按概率随机获取等级差
	 * @return
	 */
	public int getLevelHighter() {
		try {
			int random = GameUtil.randomInt(10000);
			for (Map.Entry<Integer, Integer> entry : refreshDefDataMap.entrySet()) {
				// With keys 3000→1, 7000→2 and 10000→3, a draw of 4500 skips 3000 and returns 2.
				if (random < entry.getKey()) {
					return entry.getValue();
				}
			}
		} catch (Exception e) {
			logger.error("getRobSuccessData：", e);
		}
		// This is reached when no threshold exceeds the draw, when the map is empty, or after a
		// logged exception.
		return 0;
	}
}
//===============================================
