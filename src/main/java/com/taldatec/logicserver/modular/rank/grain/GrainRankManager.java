/*
 * Keeps a ranking of roles by total grain, which is fastened plus movable grain, and pays rank
 * rewards when the ranking is settled. init fills a descending TreeMap and a role-id index from
 * the provider's top list, and the base RankManager reads both through getRankMap and
 * getRoleRankPair. balanceAward pays each ranked role from the ranking definitions, then empties
 * both maps under the shared write lock.
 */
package com.taldatec.logicserver.modular.rank.grain;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.grain.GrainBean;
import com.taldatec.dao.sql.logic.grain.GrainProvider;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.ApplicationContext;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrainRankManager extends RankManager {
	
	private static final Logger logger = LoggerFactory.getLogger(GrainRankManager.class);
	/**
	 * Created eagerly when the class loads, so getInstance only builds a new one if this field is
	 * somehow null.
	 */
	private static GrainRankManager singleton = new GrainRankManager();
	private GrainProvider grainProvider = GrainProvider.getInstance();
	private GrainRankManager()
	{
		super();
	}
	
	public static GrainRankManager getInstance()
	{
		if(singleton == null)singleton = new GrainRankManager();
		return singleton;
	}
	
	/**
	 * Sorted by DescRankInfo, so the largest grain total comes first and equal totals are ordered
	 * by role id; each value is that entry's role id.
	 */
	private TreeMap<DescRankInfo, Long> levelRankDescMap = new TreeMap<DescRankInfo, Long>();
	/**
	 * Maps each role id to the same DescRankInfo object that is used as its TreeMap key.
	 */
	private Map<Long, DescRankInfo> roleIdLevelRankPair = new ConcurrentHashMap<Long, DescRankInfo>();
	
	@Override
	public void init() {
		// Only as many rows as ERankingType.Grain.getRankSize() allows are loaded.
		List<GrainBean> grainBeanList = grainProvider.getGrainDescList(ERankingType.Grain.getRankSize());
		for (GrainBean grainBean : grainBeanList) {
			// The ranked value is the sum of both grain kinds, for example 300 fastened plus 120
			// movable gives 420.
			RankInfoBean rankInfoBean = new RankInfoBean(grainBean.getRoleId(),grainBean.getFastenGrain() + grainBean.getMovableGrain());
			DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
			levelRankDescMap.put(descRankInfo, grainBean.getRoleId());
			roleIdLevelRankPair.put(grainBean.getRoleId(), descRankInfo);
		}
	}

	@Override
	public void save() {

	}

	@Override
	public TreeMap getRankMap(Object... params) {
		return levelRankDescMap;
	}
	
	@Override
	public Map getRoleRankPair() {
		return roleIdLevelRankPair;
	}

	@Override
	public void everyDayReward() throws Exception {
		
	}
	
	public void balanceAward(){
		ERankingType rankingType = ERankingType.Grain;
		// Role id to position, taken from the base class, so rewards are paid from a copy of the
		// ranking rather than the live maps.
		Map<Long,Integer> balanceRankCloneMap = getBalanceRankCloneMap(rankingType);
		for (Map.Entry<Long, Integer> entry : balanceRankCloneMap.entrySet()) {
			try {
				long roleId = entry.getKey();
				int local = entry.getValue();
				// If the lookup or any reward step throws, the catch below logs it and the loop
				// continues with the next role.
				GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(roleId);
				// A null row means this position earns no reward.
				RankingDefData data = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, local);
				if(data != null){
					for (int dropGroupId : data.Drops) {
						gamePlayer.roleRewardModular.addReward("龙脉战奖励", "恭喜你在龙脉战位列[FF0000]"+local+"[-]名 ，特发奖励。", dropGroupId,EPlayType.GrainRank);
					}
				}
			} catch (Exception e) { 
				logger.error("龙脉战奖励出现异常",e);
			}
			
		}
		// Runs after every role has been handled, so the next round starts from an empty ranking.
		clear();
		logger.error("龙脉战排行榜结算结束"+new Date());
	}

	@Override
	public void sendRankLog() throws Exception {
	}
	
	public void clear()
	{
		try
		{
			// Both maps are cleared under one write lock, so no lock holder ever sees one map
			// empty while the other still has entries.
			writeLock.lock();
			levelRankDescMap.clear();
			roleIdLevelRankPair.clear();
		}
		finally
		{
			writeLock.unlock();
		}
	}
}
