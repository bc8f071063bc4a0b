/*
 * Keeps an in-memory ranking of each role's highest exorcism damage, pays daily rewards from it
 * and then empties it. init loads rows from RoleExorcismDataProvider into two maps that share one
 * DescRankInfo per role: a TreeMap ordered by DescRankInfo's comparison, for walking ranks, and a
 * role-id map for direct lookup. everyDayReward takes role-to-rank pairs from
 * getBalanceRankCloneMap and grants the configured drop groups for each rank. It then clears both
 * maps under writeLock, so the ranking starts over. getRankMap and getRoleRankPair hand out the
 * live maps, not copies.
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

public class ExorcismMaxDamageRankManager extends RankManager {

    protected static final Logger logger = LoggerFactory.getLogger(ExorcismMaxDamageRankManager.class);

    private ExorcismMaxDamageRankManager(){}

    private static ExorcismMaxDamageRankManager singleton = new ExorcismMaxDamageRankManager();

    /**
     * The field is filled eagerly when the class loads, so the null branch does not run in normal
     * use and every caller shares one instance.
     */
    public static ExorcismMaxDamageRankManager getInstance(){
        if(singleton == null){
            singleton = new ExorcismMaxDamageRankManager();
        }
        return singleton;
    }

    private RoleExorcismDataProvider roleExorcismDataProvider = RoleExorcismDataProvider.getInstance();

    /**
     * A TreeMap is not thread-safe by itself; everyDayReward clears it under writeLock, and its
     * entries must stay in step with roleIdExorcismRankPair.
     */
    private TreeMap<DescRankInfo, Long> exorcismRankDescMap = new TreeMap<DescRankInfo, Long>();

    private Map<Long, DescRankInfo> roleIdExorcismRankPair = new ConcurrentHashMap<Long, DescRankInfo>();

    @Override
    public void init() {
        // Adds entries without clearing first, so it expects both maps to be empty; at most
        // getRankSize() rows are requested.
        List<RoleExorcismBean> exorcismRankBeanList = roleExorcismDataProvider.getMaxDamageExorcismDescList(ERankingType.ExorcismMaxDamage.getRankSize());

        for (RoleExorcismBean exorcismRankBean : exorcismRankBeanList) {
            RankInfoBean rankInfoBean = new RankInfoBean(exorcismRankBean.getRoleId(), exorcismRankBean.getMaxDamage());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            exorcismRankDescMap.put(descRankInfo, exorcismRankBean.getRoleId());
            roleIdExorcismRankPair.put(exorcismRankBean.getRoleId(), descRankInfo);
        }
    }

    /**
     * Does nothing, so the maps are never written back here and are rebuilt only by init.
     */
    @Override
    public void save() {

    }

    @Override
    public void everyDayReward() throws Exception {
        ERankingType rankingType = ERankingType.ExorcismMaxDamage;
        Map<Long, Integer> balanceRankCloneMap = getBalanceRankCloneMap(rankingType);

        Iterator<Map.Entry<Long, Integer>> iter = balanceRankCloneMap.entrySet().iterator();
        while (iter.hasNext()) {
            try{
                Map.Entry<Long, Integer> entry = iter.next();
                long roleId = entry.getKey();
                int rank = entry.getValue();

                GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                RankingDefData data = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, rank);
                // A rank with no configured daily reward is skipped without error.
                if(data==null)continue;
                // Each drop group is granted by its own addReward call, so a rank whose Drops
                // holds two ids gets two rewards.
                for (int dropGroupId : data.Drops) {
                    gamePlayer.roleRewardModular.addReward("降妖伏魔排行奖励", "您在降妖伏魔最高伤害排行榜中位列[FF0000]" + rank + "[-]名 ，特发奖励。",
                            dropGroupId, EPlayType.ExorcismMaxDamageRank);
                }
            }catch(Exception e){
                // The catch sits inside the loop, so an exception for one role is logged and the
                // loop goes on with the next role.
                logger.error("降妖伏魔排行奖励出现异常",e);
            }
        }
        try{
            // Clearing comes after all rewards, which were read from the earlier clone; both maps
            // are cleared together under the write lock so they stay consistent.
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
