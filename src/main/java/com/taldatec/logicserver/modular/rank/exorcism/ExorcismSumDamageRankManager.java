/*
 * Keeps an in-memory ranking of each role's accumulated exorcism damage, grants daily rewards by
 * rank and then resets it. init fills a TreeMap ordered by DescRankInfo's comparison and a role-id
 * map, using the same DescRankInfo object in both, from rows read through
 * RoleExorcismDataProvider. everyDayReward reads role-to-rank pairs from getBalanceRankCloneMap
 * and grants one reward per drop group configured for each rank. It then empties both maps while
 * holding writeLock. getRankMap and getRoleRankPair return the live maps.
 */
package com.taldatec.logicserver.modular.rank.exorcism;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismDataProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.ApplicationContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExorcismSumDamageRankManager extends RankManager {

    protected static final Logger logger = LoggerFactory.getLogger(ExorcismSumDamageRankManager.class);

    private ExorcismSumDamageRankManager(){}

    private static ExorcismSumDamageRankManager singleton = new ExorcismSumDamageRankManager();

    /**
     * Because the static field is initialised eagerly at class load, the null check does not fire
     * in normal use and one instance is shared.
     */
    public static ExorcismSumDamageRankManager getInstance(){
        if(singleton == null){
            singleton = new ExorcismSumDamageRankManager();
        }
        return singleton;
    }

    private RoleExorcismDataProvider roleExorcismDataProvider = RoleExorcismDataProvider.getInstance();

    /**
     * It is not synchronised itself; the daily clear runs under writeLock, and every key here must
     * match the value stored for the same role in roleIdExorcismRankPair.
     */
    private TreeMap<DescRankInfo, Long> exorcismRankDescMap = new TreeMap<DescRankInfo, Long>();

    private Map<Long, DescRankInfo> roleIdExorcismRankPair = new ConcurrentHashMap<Long, DescRankInfo>();

    @Override
    public void init() {
        // The ranking value is getSumDamage(), and at most getRankSize() rows are requested;
        // nothing is cleared first, so this expects empty maps.
        List<RoleExorcismBean> exorcismRankBeanList = roleExorcismDataProvider.getSumDamageExorcismDescList(ERankingType.ExorcismSumDamage.getRankSize());

        for (RoleExorcismBean exorcismRankBean : exorcismRankBeanList) {
            RankInfoBean rankInfoBean = new RankInfoBean(exorcismRankBean.getRoleId(), exorcismRankBean.getSumDamage());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            exorcismRankDescMap.put(descRankInfo, exorcismRankBean.getRoleId());
            roleIdExorcismRankPair.put(exorcismRankBean.getRoleId(), descRankInfo);
        }
    }

    /**
     * Empty: nothing is persisted from here, and the maps come back only through init.
     */
    @Override
    public void save() {

    }

    @Override
    public void everyDayReward() throws Exception {
        ERankingType rankingType = ERankingType.ExorcismSumDamage;
        Map<Long, Integer> balanceRankCloneMap = getBalanceRankCloneMap(rankingType);

        Iterator<Map.Entry<Long, Integer>> iter = balanceRankCloneMap.entrySet().iterator();
        while (iter.hasNext()) {
            try{
                Map.Entry<Long, Integer> entry = iter.next();
                long roleId = entry.getKey();
                int rank = entry.getValue();

                GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                RankingDefData data = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, rank);
                // Ranks without a daily reward entry are passed over.
                if(data==null)continue;
                // Each drop group id triggers a separate addReward, so three ids for a rank mean
                // three rewards.
                for (int dropGroupId : data.Drops) {
                    gamePlayer.roleRewardModular.addReward("妖气排行奖励", "您在降妖伏魔累计妖气排行榜中位列[FF0000]" + rank + "[-]名 ，特发奖励。",
                            dropGroupId, EPlayType.ExorcismSumDamageRank);
                }
            }catch(Exception e){
                // Errors are caught per role, so one failing role is logged and the remaining
                // roles are still rewarded.
                logger.error("妖气排行奖励出现异常",e);
            }
        }
        try{
            // This runs only after the reward loop, since rewards come from the clone; both maps
            // are emptied under the lock so readers never see one cleared without the other.
            writeLock.lock();
            exorcismRankDescMap.clear();
            roleIdExorcismRankPair.clear();
        }catch(Exception e){
            logger.error("清空排行榜错误"+"rankType:"+rankingType,e);
            return;
        }finally{
            writeLock.unlock();
        }
    }

    @Override
    public TreeMap getRankMap(Object... obj) {
        return exorcismRankDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdExorcismRankPair;
    }

    @Override
    public void sendRankLog() throws Exception {

    }
}
