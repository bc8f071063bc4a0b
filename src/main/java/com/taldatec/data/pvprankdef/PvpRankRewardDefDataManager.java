/*
 * Copies every loaded reward row into two lists during dataHandler: one holds each row's Rank and
 * the other the row itself. The order follows the iteration order of the base data map. release
 * clears both lists along with the base data.
 */
package com.taldatec.data.pvprankdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 竞技场按名次排行榜发奖数据管理器
 *
 */
public class PvpRankRewardDefDataManager extends AbstractDataManager<PvpRankRewardDefData> {
	
	private static final Logger logger = LoggerFactory.getLogger(PvpRankRewardDefDataManager.class);
	
	private static PvpRankRewardDefDataManager singleton;
	
	public static PvpRankRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new PvpRankRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private PvpRankRewardDefDataManager() {
		super(PvpRankRewardDefData.class);
	}
	
	/**
	 * Parallel to everyDayDatas: the rank at index i belongs to the row at index i.
	 */
	private List<Integer> everyDayLimits = new ArrayList<Integer>();
	private List<PvpRankRewardDefData> everyDayDatas = new ArrayList<PvpRankRewardDefData>();
	
	@Override
	public void release() {
		super.release();
		everyDayLimits.clear();
		everyDayDatas.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			// Appends without clearing first, so release must run before dataHandler runs again.
			// Otherwise every entry appears twice.
			for(Map.Entry<Integer, PvpRankRewardDefData> entry : super.getDataMap().entrySet()) {
				PvpRankRewardDefData pvpRankRewardDefData = entry.getValue();
				everyDayLimits.add(pvpRankRewardDefData.Rank);
				everyDayDatas.add(pvpRankRewardDefData);
			}
		} catch (Exception e) {
			logger.error("PvpRankRewardDefDataManager--错误",e);
		}
		return true;
	};
	
	public List<Integer> getEveryDayLimits() {
		// Both getters return the live lists, not copies.
		return everyDayLimits;
	}

	public List<PvpRankRewardDefData> getEveryDayDatas() {
		return everyDayDatas;
	}
	
}
