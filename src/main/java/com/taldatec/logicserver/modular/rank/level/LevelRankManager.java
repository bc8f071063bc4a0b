/*
 * Keeps a ranking of roles by level, loaded once from the role table. init fills a descending
 * TreeMap and a role-id index with the top entries, and the base RankManager reads both through
 * getRankMap and getRoleRankPair. save, everyDayReward and sendRankLog have empty bodies, so
 * nothing here persists or rewards this ranking.
 */
package com.taldatec.logicserver.modular.rank.level;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelRankManager extends RankManager {
	
	protected static final Logger logger = LoggerFactory.getLogger(LevelRankManager.class);
	/**
	 * Created eagerly when the class loads, and getInstance rebuilds it only if this field is
	 * null.
	 */
	private static LevelRankManager singleton = new LevelRankManager();
	private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();
	
	private LevelRankManager()
	{
		super();
	}
	
	public static LevelRankManager getInstance()
	{
		if(singleton == null)singleton = new LevelRankManager();
		return singleton;
	}
	
	/**
	 * Highest level first, with equal levels ordered by role id; each value is the role id.
	 */
	private TreeMap<DescRankInfo, Long> levelRankDescMap = new TreeMap<DescRankInfo, Long>();
	/**
	 * Points to the same DescRankInfo object that is the role's TreeMap key.
	 */
	private Map<Long, DescRankInfo> roleIdLevelRankPair = new ConcurrentHashMap<Long, DescRankInfo>();
	
	@Override
	public void init() {
		// The row count is capped at ERankingType.Level.getRankSize().
		List<RoleBean> levelRankBeanList = roleDataProvider.getLevelDescList(ERankingType.Level.getRankSize());
		for (RoleBean levelBean : levelRankBeanList) {
			// The role's level becomes the comparable value.
			RankInfoBean rankInfoBean = new RankInfoBean(levelBean.getRoleId(),levelBean.getLevel());
			DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
			levelRankDescMap.put(descRankInfo, levelBean.getRoleId());
			roleIdLevelRankPair.put(levelBean.getRoleId(), descRankInfo);
		}
	}

	@Override
	public void save() {
		
	}

	@Override
	public void everyDayReward() throws Exception {
		
	}

	@Override
	public TreeMap getRankMap(Object... params) {
		// Returns the live map itself rather than a snapshot.
		return levelRankDescMap;
	}
	
	@Override
	public Map getRoleRankPair() {
		return roleIdLevelRankPair;
	}

	@Override
	public void sendRankLog() throws Exception {
	
	}
	
}
