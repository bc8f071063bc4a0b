/*
 * Keeps the gang level leaderboard in a single instance created when the class loads. init loads
 * up to the GangRank size of gangs through the provider's level-descending query and indexes each
 * gang twice. One index is a TreeMap from rank entry to gang ID, ordered by the entry's compareTo;
 * the other is a concurrent map from gang ID back to its entry. getRankMap ignores its parameters,
 * and both getters return these same live maps.
 */
package com.taldatec.logicserver.modular.rank.gang;

import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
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
 * 公会的等级排名
 *
 */
public class GangRankManager extends RankManager {

    protected final static Logger logger = LoggerFactory.getLogger(GangRankManager.class);

    private static GangRankManager singleton = new GangRankManager();

    private GangDataProvider gangDataProvider = null;

    private GangRankManager() {
        gangDataProvider = GangDataProvider.getInstance();
    }

    public static GangRankManager getInstance() {
        if (null == singleton) {
            singleton = new GangRankManager();
        }
        return singleton;
    }

    private TreeMap<GangDescRankInfo, Long> levelRankDescMap = new TreeMap<GangDescRankInfo, Long>();
    private Map<Long, GangDescRankInfo> gangIdLevelRankPair = new ConcurrentHashMap<Long, GangDescRankInfo>();

    @Override
    public void init() {
        List<GangBean> levelGangBeanList = gangDataProvider.getLevelDescList(ERankingType.GangRank.getRankSize());
        for (GangBean gangBean : levelGangBeanList) {
            // The gang ID fills the role-ID slot and the gang level is the ranked value. Each
            // construction also looks the gang up again to store its bankroll for tie-breaking.
            GangDescRankInfo rankInfo = new GangDescRankInfo(new RankInfoBean(gangBean.getGangId(), gangBean.getLevel()));
            levelRankDescMap.put(rankInfo, gangBean.getGangId());
            gangIdLevelRankPair.put(gangBean.getGangId(), rankInfo);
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
