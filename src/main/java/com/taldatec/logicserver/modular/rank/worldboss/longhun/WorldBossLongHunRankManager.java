/*
 * Ranks the players of one school by their stored world-boss LongHun value, which is loaded from
 * role-boss rows. init fills two views that are kept in step: a sorted map from rank entry to role
 * id, and a concurrent map from role id to that same entry. everyDayReward pays out each rank's
 * drop groups and then clears both maps under the inherited write lock. Only the stored value, the
 * ranking types, the reward tag and the messages differ from the maximum-damage ranking.
 */
package com.taldatec.logicserver.modular.rank.worldboss.longhun;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.roleboss.RoleBossBean;
import com.taldatec.dao.sql.logic.roleboss.RoleBossDataProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.ApplicationContext;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WorldLongHunRankManager
 *
 */
public abstract class WorldBossLongHunRankManager extends RankManager {
    protected static final Logger logger = LoggerFactory.getLogger(WorldBossLongHunRankManager.class);

    private RoleBossDataProvider    roleBossDataProvider = RoleBossDataProvider.getInstance();

    private final ESchool           school;

    /**
     * Ordered by DescRankInfo's comparison. Entries that compare equal share one key, and that key
     * holds the later role id.
     */
    private TreeMap<DescRankInfo, Long> roleBossInfoRank                = new TreeMap<>();
    /**
     * Reverse index from role id to its entry; it is filled and cleared together with
     * roleBossInfoRank.
     */
    private Map<Long, DescRankInfo>     roleIdWorldBossRankPair         = new ConcurrentHashMap<>();

    public WorldBossLongHunRankManager(ESchool school) {
        this.school = school;
    }

    @Override
    public void init() {
        // Loads at most the configured rank size of rows. A school outside the four handled cases
        // gives a null type, which throws a NullPointerException here.
        for (RoleBossBean roleBoss : roleBossDataProvider.getMaxLongHunBossDescList(school, getRankType().getRankSize())) {
            // The rank entry carries the LongHun value, not damage.
            RankInfoBean rankInfoBean = new RankInfoBean(roleBoss.getRoleId(), roleBoss.getLongHun());
            DescRankInfo rankInfo = new DescRankInfo(rankInfoBean);
            roleBossInfoRank.put(rankInfo, roleBoss.getRoleId());
            roleIdWorldBossRankPair.put(roleBoss.getRoleId(), rankInfo);
        }
    }

    /**
     * Ignores parts and returns the live map, not a copy.
     */
    public TreeMap getRankMap(Object... parts) {
        return roleBossInfoRank;
    }

    private ERankingType getRankType() {
        // For example, EMei maps to WorldBossLongHun_EMei, which sizes the load in init and
        // selects the reward table in everyDayReward.
        switch (school) {
            case ShuShan:
                return ERankingType.WorldBossLongHun_ShuShan;
            case MoJiao:
                return ERankingType.WorldBossLongHun_MoJiao;
            case KunLun:
                return ERankingType.WorldBossLongHun_KunLun;
            case EMei:
                return ERankingType.WorldBossLongHun_EMei;
            default:
                return null;
        }
    }

    /**
     * Nothing is written back; init reads the ranking from role-boss rows.
     */
    @Override
    public void save() {
    }

    @Override
    public void everyDayReward() throws Exception {
        ERankingType rankingType = this.getRankType();
        // Rank numbers by role id, read before the maps are cleared below.
        Map<Long, Integer> clonedRankMap = this.getBalanceRankCloneMap(rankingType);
        for (Map.Entry<Long, Integer> balanceEntry : clonedRankMap.entrySet()) {
            try {
                long id = balanceEntry.getKey();
                int rank = balanceEntry.getValue();
                // An offline player is found as a placeholder with its resident modules; an
                // unknown one makes the reward call throw, and the catch logs it and goes on.
                GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(id);
                // A rank with no reward row gets nothing. For example, rank 5 with two drop groups
                // gets two rewards, and each message ends with 第5.
                RankingDefData rankingDefData = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, rank);
                if (rankingDefData != null)
                    for (int rewardGroupId : rankingDefData.Drops)
                        player.roleRewardModular.addReward("神龙BOSS排名奖励", "您在神龙BOSS龙魂排行榜排名第" + rank, rewardGroupId, EPlayType.WorldBossLongHunRank);
            } catch (Exception e) {
                logger.error("神龙BOSS排名每日奖励出现异常", e);
            }
        }

        // Both maps are cleared together under the write lock. The unlock in finally keeps a
        // failed clear from leaving the lock held.
        try {
            writeLock.lock();
            roleBossInfoRank.clear();
            roleIdWorldBossRankPair.clear();
        } catch (Exception e) {
            logger.error("清空排行榜错误rankType:" + rankingType, e);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public Map getRoleRankPair() {
        return this.roleIdWorldBossRankPair;
    }

    /**
     * Produces no log for this ranking.
     */
    @Override
    public void sendRankLog() throws Exception {

    }
}
