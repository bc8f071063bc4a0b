/*
 * Ranks gangs by their LongHun count for the world boss, using one shared instance. init loads
 * every gang that the gang module holds into a sorted map from rank entry to gang id, and into a
 * concurrent map from gang id to that same entry. everyDayReward grants each rank's drop groups to
 * every member of the ranked gang, then clears both maps under the write lock.
 */
package com.taldatec.logicserver.modular.rank.worldboss.gang;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.gang.GangDescRankInfo;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBossGangRankManager extends RankManager {
    protected static final Logger logger = LoggerFactory.getLogger(WorldBossGangRankManager.class);

    /**
     * Created eagerly when the class is initialised.
     */
    private static WorldBossGangRankManager singleton = new WorldBossGangRankManager();

    private WorldBossGangRankManager() {
    }

    public static WorldBossGangRankManager getInstance() {
        if (singleton == null) singleton = new WorldBossGangRankManager();
        return singleton;
    }

    /**
     * Ordered by GangDescRankInfo's comparison. Entries that compare equal share one key, and that
     * key holds the later gang id.
     */
    private TreeMap<GangDescRankInfo, Long> longHunRankDescMap = new TreeMap();
    /**
     * Reverse index from gang id to its entry; it is filled and cleared together with the sorted
     * map.
     */
    private Map<Long, GangDescRankInfo> gangIdLongHunRankPair = new ConcurrentHashMap<Long, GangDescRankInfo>();

    @Override
    public void init() {
        // Looked up by bean name from the Spring context, so init has to run after that context is
        // ready.
        GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
        // There is no size cap or filter: every gang is ranked, including gangs whose count is
        // zero.
        for (Gang gang : gangModular.getAllGang()) {
            RankInfoBean rankInfoBean = new RankInfoBean(gang.getId(), gang.getLongHunNum());
            GangDescRankInfo rankInfo = new GangDescRankInfo(rankInfoBean);
            longHunRankDescMap.put(rankInfo, gang.getId());
            gangIdLongHunRankPair.put(gang.getId(), rankInfo);
        }
	}

    @Override
    public TreeMap getRankMap(Object... parts) {
        return longHunRankDescMap;
    }

    @Override
    public void save() {

    }

    @Override
    public Map getRoleRankPair() {
        return this.gangIdLongHunRankPair;
    }

    @Override
    public void everyDayReward() throws Exception {
        ERankingType rankingType = ERankingType.WorldBossGangLongHun;
        // Rank numbers by gang id, read before the maps are cleared at the end.
        Map<Long, Integer> clonedRankMap = getBalanceRankCloneMap(rankingType);

        GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
        for (Map.Entry<Long, Integer> entryRank : clonedRankMap.entrySet()) {
            long gangId = 0;
            try {
                gangId = entryRank.getKey();
                int rank = entryRank.getValue();
                // If this returns null, the member loop throws; the outer catch logs it and goes
                // on to the next gang.
                Gang gang = gangModular.getGangById(gangId);

                RankingDefData rankingDefData = RankingDefDataManager.getInstance().getRankingDailyReward(ERankingType.WorldBossGangLongHun, rank);
                // A rank with no reward row gives nothing. For example, three drop groups and ten
                // members issue thirty rewards, and each message ends with the rank number.
                if (rankingDefData != null) {
                    for (int rewardGroupId : rankingDefData.Drops) {
                        // Every member receives each drop group; a member whose player cannot be
                        // resolved is logged and skipped.
                        for (GangMember gangMember : gang.getGangMemberData().values()) {
                            try {
                                gangMember.getGamePlayer().roleRewardModular.addReward("仙盟世界boss龙魂排名奖励", "您的仙盟在世界boss龙魂排行榜排名第" + rank, rewardGroupId, EPlayType.WorldBossGangRank);
                            } catch (Exception e) {
                                logger.error("仙盟世界boss龙魂排行榜成员奖励出现异常 gangId:" + gangId, e);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                logger.error("仙盟世界boss龙魂排行榜每日奖励出现异常", e);
            }
        }

        // Both maps are cleared together under the write lock. The unlock in finally keeps a
        // failed clear from leaving the lock held.
        try {
            this.writeLock.lock();
            longHunRankDescMap.clear();
            gangIdLongHunRankPair.clear();
        } catch (Exception e) {
            logger.error("清空排行榜错误rankType:" + rankingType, e);
        } finally {
            this.writeLock.unlock();
        }
    }

    @Override
    public void sendRankLog() throws Exception {

    }
}
