/*
 * Finds the reward row for a place on a ranking. dataHandler groups the loaded rows into one list
 * per ranking type, and getRankingDailyReward scans that type's list for the first row whose band
 * contains the place.
 */
package com.taldatec.data.rankingdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RankingDefDataManager extends AbstractDataManager<RankingDefData> {
	private static final Logger logger = LoggerFactory.getLogger(RankingDefDataManager.class);
	private static RankingDefDataManager singleton;

	private RankingDefDataManager() {
		super(RankingDefData.class);
	}

	public static RankingDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RankingDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Only dataHandler fills this, and it appends without clearing, so release must empty it
	 * before a reload.
	 */
	private Map<ERankingType, List<RankingDefData>> rankingDefDataMap = new EnumMap<ERankingType, List<RankingDefData>>(ERankingType.class);

	@Override
	public void printData() {
		super.printData();
		for (ERankingType erank : rankingDefDataMap.keySet()) {
			System.err.println(erank);
			System.err.println(rankingDefDataMap.get(erank));
		}
	}

	@Override
	public void release() {
		super.release();
		rankingDefDataMap.clear();
		
		for (ERankingType erank : rankingDefDataMap.keySet()) {
			List<RankingDefData> rankList =  rankingDefDataMap.get(erank);
					rankList.clear();
		}
		rankingDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			for (RankingDefData rankingDefData : getDataMap().values()) {
				// A row with a null Type throws at the put below, since EnumMap rejects null keys;
				// the exception is logged and false is returned.
				List<RankingDefData> rankingDefDataList = rankingDefDataMap.get(rankingDefData.Type);
				if (rankingDefDataList == null) {
					rankingDefDataList = new ArrayList<RankingDefData>();
					rankingDefDataMap.put(rankingDefData.Type, rankingDefDataList);
				}
				rankingDefDataList.add(rankingDefData);
			}

			return true;
		} catch (Exception e) {
			logger.error("排行榜数据排序出现异常：", e);
			return false;
		}
	}

	/**
	 * 根据排行榜 排名得到对应的奖励
	 * 
	 * @param rankingType
	 *            排行榜类型
	 * @param rank
	 *            名次
	 * @return
	 */
	public RankingDefData getRankingDailyReward(ERankingType rankingType, int rank) {

		List<RankingDefData> rewardList = rankingDefDataMap.get(rankingType);

		if (rewardList != null) {
			for (RankingDefData rankingDefData : rewardList) {
				// Overlapping bands resolve to whichever row comes first in the list; with no list
				// for the type or no matching band, the result is null.
				if ((rank >= getMin(rankingDefData)) && (rank <= getMax(rankingDefData))) {
					return rankingDefData;
				}
			}
		}

		return null;
	}

	private int getMin(RankingDefData rankingDefData) {
		int[] ranking=rankingDefData.Ranking;
		// An empty Ranking array throws here, and the caller does not catch it.
		return ranking[0];
	}

	private int getMax(RankingDefData rankingDefData) {
		int[] ranking=rankingDefData.Ranking;
		// An array of length two gives its second value as the upper bound; any other length
		// reuses the first, so {7} matches only rank 7.
		return ranking.length==2?ranking[1]:ranking[0];
	}
}
