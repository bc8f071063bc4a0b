/*
 * Keeps the gang stage leaderboard in a single instance created when the class loads. init asks
 * the gang stage provider, through its max-passed-stage descending query, for up to the
 * GangStageRank size of records. For each record it builds an entry with the gang ID and uses the
 * max passed stage ID as the ranked value. Each entry goes into a TreeMap to gang ID, ordered by
 * the entry's compareTo, and into a concurrent map from gang ID to entry. getRankMap ignores its
 * parameters, and both getters return these live maps.
 */
package com.taldatec.logicserver.modular.rank.gangstage;

import com.taldatec.dao.sql.logic.gangstage.GangStageBean;
import com.taldatec.dao.sql.logic.gangstage.GangStageDataProvider;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.modular.rank.RankManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公会副本的排名
 *
 */
public class GangStageRankManager extends RankManager {

    protected final static Logger logger = LoggerFactory
            .getLogger(GangStageRankManager.class);

    private static GangStageRankManager singleton = new GangStageRankManager();

    private GangStageDataProvider gangStageDataProvider = null;

    private GangStageRankManager() {
        gangStageDataProvider = GangStageDataProvider.getInstance();
    }

    public static GangStageRankManager getInstance() {
        if (null == singleton) {
            singleton = new GangStageRankManager();
        }
        return singleton;
    }

    private TreeMap<GangStageDescRankInfo, Long> levelRankDescMap = new TreeMap<GangStageDescRankInfo, Long>();
    private Map<Long, GangStageDescRankInfo> gangIdLevelRankPair = new ConcurrentHashMap<Long, GangStageDescRankInfo>();

    @Override
    public void init() {
        List<GangStageBean> gangStageBeanList = gangStageDataProvider.getMaxPassStageDescList(ERankingType.GangStageRank.getRankSize());
        for (GangStageBean gangStageBean : gangStageBeanList) {
            // Each construction also looks the gang up to store its current level for
            // tie-breaking.
            GangStageDescRankInfo rankInfo = new GangStageDescRankInfo(new RankInfoBean(gangStageBean.getGangId(),gangStageBean.getMaxPassStageId()));
            levelRankDescMap.put(rankInfo, gangStageBean.getGangId());
            gangIdLevelRankPair.put(gangStageBean.getGangId(), rankInfo);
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
        return gangIdLevelRankPair;
    }

    @Override
    public void everyDayReward() throws Exception {

    }

    @Override
    public void sendRankLog() throws Exception {

    }
}
