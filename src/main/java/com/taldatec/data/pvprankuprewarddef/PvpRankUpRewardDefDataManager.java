/*
 * Computes the diamonds earned for climbing the PVP ranking. dataReceive maps each row's rank
 * bound to its per-place reward in a descending TreeMap. dataHandler then adds a 0 bound and
 * copies the keys, largest first, into rankUpRewardList, whose head becomes maxRewardRank.
 * getRankUpReward treats neighbouring bounds as brackets that are open at the lower end and closed
 * at the upper end. It sums the places gained in each bracket times the reward of that bracket's
 * upper bound, recursing across bracket edges.
 */
package com.taldatec.data.pvprankuprewarddef;

import com.google.common.collect.Ordering;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PvpRankUpRewardDefDataManager extends AbstractDataManager<PvpRankUpRewardDefData> {
	private static final Logger logger = LoggerFactory.getLogger(PvpRankUpRewardDefDataManager.class);
	
	private static PvpRankUpRewardDefDataManager singleton;
	/**
	 * Reverse natural order keeps keys descending, so the list built from keySet starts with the
	 * largest rank.
	 */
	private Map<Integer, Integer> rankUpRewardMap = new TreeMap<Integer, Integer>(Ordering.natural().reverse());
	private List<Integer> rankUpRewardList;
	private int maxRewardRank = 0;

	private PvpRankUpRewardDefDataManager() {
		super(PvpRankUpRewardDefData.class);
	}

	public static PvpRankUpRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new PvpRankUpRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void dataReceive(int dataId, PvpRankUpRewardDefData data) {
		rankUpRewardMap.put(data.Rank, data.TopRankDiamondReward);
	}
	
	@Override
	public boolean dataHandler() {
		try {
			if (rankUpRewardMap.size() > 0) {
				// The 0 bound closes the lowest bracket, so ranks down to 1 fall inside some
				// bracket. Its own reward is never multiplied in, because 0 is only ever a lower
				// edge.
				rankUpRewardMap.put(0, 0);
				rankUpRewardList = new ArrayList<Integer>(rankUpRewardMap.keySet());
				maxRewardRank = rankUpRewardList.get(0);
			}
			return true;
		} catch (Exception e) {
			logger.error("PvpRankUpRewardDefDataManager--竞技场进步奖励数据处理出现错误！", e);
			return false;
		}
	};

	@Override
	public void printData() {
		super.printData();
		logger.error("rankUpRewardList: " + rankUpRewardList);
	}

	/**
	 * Example with bounds 100→2, 50→5, 10→10, so the list is [100, 50, 10, 0]. Moving from 120 to
	 * 30 clamps 120 to 100. Bracket (50,100] pays (100−50)×2 = 100, then the call recurses from 50
	 * to 30. There, bracket (10,50] pays (50−30)×5 = 100, for a total of 200.
	 */
	public int getRankUpReward(int rankBefore, int rankAfter) {
		int totalRewardNum = 0;
		// 因为大于最大奖励排名都不会得到奖励
		if(rankAfter > maxRewardRank) {
			return 0;
		}
		// 超过之前排名，不多奖励钻石
		if(rankBefore - rankAfter <= 0) {
			return 0;
		}
		// 防止rankBefore大于maxRewardRank的特殊情况产生
		if(rankBefore > maxRewardRank) {
			rankBefore = maxRewardRank;
		}
		for(int i = 1; i < rankUpRewardList.size(); i++) {
			int rewardBefore = rankUpRewardList.get(i - 1);
			int rewardAfter = rankUpRewardList.get(i);
			// 排名区间是“左开右闭的”
			if(!(rankBefore <= rewardBefore && rankBefore > rewardAfter)) {
				continue;
			}
			// The new rank lies past this bracket's lower edge: pay up to the edge, then recurse
			// from the edge.
			if(rankAfter < rewardAfter) {
				totalRewardNum += (rankBefore - rewardAfter) * rankUpRewardMap.get(rewardBefore);
				totalRewardNum += getRankUpReward(rewardAfter, rankAfter);
				break;
			} else if(rankAfter > rewardAfter) {
				totalRewardNum += (rankBefore - rankAfter) * rankUpRewardMap.get(rewardBefore);
				break;
			} else {
				totalRewardNum += (rankBefore - rewardAfter) * rankUpRewardMap.get(rewardBefore);
				break;
			}
		}
		return totalRewardNum;
	}
}
