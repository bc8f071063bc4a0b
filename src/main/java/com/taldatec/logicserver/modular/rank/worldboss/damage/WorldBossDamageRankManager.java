/*
 * Ranks the players of one school by their highest world-boss damage, which is loaded from stored
 * role-boss rows. init fills two views that are kept in step: a sorted map from rank entry to role
 * id, and a concurrent map from role id to that same entry. everyDayReward pays out each rank's
 * drop groups and then clears both maps under the inherited write lock.
 */
package com.taldatec.logicserver.modular.rank.worldboss.damage;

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
 * WorldBOSSDamageRankManager
 *
 */
public abstract class WorldBossDamageRankManager extends RankManager {
    protected static final Logger logger = LoggerFactory.getLogger(WorldBossDamageRankManager.class);

    private RoleBossDataProvider    roleBossDataProvider = RoleBossDataProvider.getInstance();

    private final ESchool           school;

    /**
     * Ordered by DescRankInfo's comparison. Two entries that compare equal share one key, and that
     * key holds the later role id.
     */
    private TreeMap<DescRankInfo, Long> roleBossInfoRank                = new TreeMap<>();
    /**
     * Reverse index from role id to its entry; it is filled and cleared together with
     * roleBossInfoRank.
     */
    private Map<Long, DescRankInfo>     roleIdWorldBossRankPair         = new ConcurrentHashMap<>();

    public WorldBossDamageRankManager(ESchool school) {
        this.school = school;
    }

    @Override
    public void init() {
        // Loads at most the configured rank size of rows. A school outside the four handled cases
        // gives a null type, which throws a NullPointerException here.
        for (RoleBossBean roleBoss : roleBossDataProvider.getMaxDamageBossDescList(school, getRankType().getRankSize())) {
            RankInfoBean rankInfoBean = new RankInfoBean(roleBoss.getRoleId(), roleBoss.getMaxDamage());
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
        // For example, KunLun maps to WorldBossDamage_KunLun, which sizes the load in init and
        // selects the reward table in everyDayReward.
        switch (school) {
            case ShuShan:
                return ERankingType.WorldBossDamage_ShuShan;
            case MoJiao:
                return ERankingType.WorldBossDamage_MoJiao;
            case KunLun:
                return ERankingType.WorldBossDamage_KunLun;
            case EMei:
                return ERankingType.WorldBossDamage_EMei;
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
                // If no player is returned, the reward call throws; the per-entry catch logs it
                // and moves on to the next role.
                GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(id);
                // A rank with no reward row gets nothing. For example, rank 3 with two drop groups
                // gets two rewards, and each message ends with 第3.
                RankingDefData rankingDefData = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, rank);
                if (rankingDefData != null)
                    for (int rewardGroupId : rankingDefData.Drops)
                        player.roleRewardModular.addReward("神龙BOSS排名奖励", "您在神龙BOSS最高伤害排名第" + rank, rewardGroupId, EPlayType.WorldBossDamageRank);
            } catch (Exception e) {
                logger.error("神龙BOSS最高伤害排行榜每日奖励出现异常", e);
            }
        }

        // Both maps are cleared together under the write lock. The unlock sits in finally so that
        // a failed clear does not leave the lock held.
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

    @Override
    public void sendRankLog() throws Exception {

    }
}
