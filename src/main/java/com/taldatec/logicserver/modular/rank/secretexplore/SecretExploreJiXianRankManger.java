/*
 * Keeps the JiXian secret-explore rankings in memory, with one sorted board per chapter, and
 * writes them back through SecretExploreRankProvider. init must run first. For each chapter ID in
 * the level definitions it reads up to the configured rank size of stored entries. It fills both
 * the per-chapter TreeMaps and the role-id index with the same AscRankInfo objects. getRankMap and
 * getRoleRankPair hand out those live maps, so changes made through them are what save later
 * persists.
 */
package com.taldatec.logicserver.modular.rank.secretexplore;

import com.taldatec.dao.sql.logic.rank.secretexplore.SecretExploreRankInfoBean;
import com.taldatec.dao.sql.logic.rank.secretexplore.SecretExploreRankProvider;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.secretexploreleveldef.SecretExploreLevelDefData;
import com.taldatec.data.secretexploreleveldef.SecretExploreLevelDefDataManager;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 秘境探险极限排行榜管理器
 *
 */
public class SecretExploreJiXianRankManger extends RankManager {
    private static final Logger logger = LoggerFactory.getLogger(SecretExploreJiXianRankManger.class);

    private static SecretExploreJiXianRankManger singleton = new SecretExploreJiXianRankManger();

    private SecretExploreJiXianRankManger() {
    }

    public static SecretExploreJiXianRankManger getInstance() {
        if (singleton == null) {
            singleton = new SecretExploreJiXianRankManger();
        }
        return singleton;
    }

    //秘境探险数据访问类
    private SecretExploreRankProvider secretExploreRankProvider = SecretExploreRankProvider.getInstance();
    //用来缓存章节对应的升排行榜
    private Map<Integer, TreeMap<AscRankInfo, Long>> chapterAscDescMap = new HashMap<>();
    //用来缓存角色对应的升排行榜信息
    private Map<Long, AscRankInfo> roleIdChapterRankPair = new ConcurrentHashMap<>();

    @Override
    public void init() {
        //循环查询出所有章节排行榜的信息
        for (SecretExploreLevelDefData secretExploreLevelDefData : SecretExploreLevelDefDataManager.getInstance().getDataMap().values()) {
            //获取章节Id
            int secretExploreRefId = secretExploreLevelDefData.ID;
            //根据数量获取排行榜信息
            List<SecretExploreRankInfoBean> secretExploreRankInfoBeanList = secretExploreRankProvider.getSecretExploreRankBeanList(ERankingType.SecretExploreJiXianRank.getRankSize(), SecretExploreRankType.JiXian, secretExploreRefId);
            // A null or empty result leaves the chapter without a board here; getRankMap creates
            // an empty one on the first request for it.
            if (secretExploreRankInfoBeanList != null && secretExploreRankInfoBeanList.size() > 0) {
                for (SecretExploreRankInfoBean secretExploreRankInfoBean : secretExploreRankInfoBeanList) {
                    //用来缓存章节排行榜的临时升排
                    TreeMap<AscRankInfo, Long> levelInfoRank;
                    // The chapter's TreeMap is created only when its first stored entry arrives,
                    // then reused for the rest of that chapter's list.
                    if (chapterAscDescMap.containsKey(secretExploreRefId)) {
                        levelInfoRank = chapterAscDescMap.get(secretExploreRefId);
                    } else {
                        levelInfoRank = new TreeMap<>();
                        chapterAscDescMap.put(secretExploreRefId, levelInfoRank);
                    }
                    //通过数据库中查询出来的结果组装成内存中排行榜信息
                    AscRankInfo rankInfo = new AscRankInfo(secretExploreRankInfoBean);
                    levelInfoRank.put(rankInfo, secretExploreRankInfoBean.getRoleId());
                    // The role index is keyed by role id alone, so it holds one entry per role
                    // across all chapters; a later chapter's entry for the same role replaces the
                    // earlier one.
                    roleIdChapterRankPair.put(secretExploreRankInfoBean.getRoleId(), rankInfo);
                }
            }
        }
    }

    @Override
    public void save() {
        //根据内存中的信息，保存排行信息
        secretExploreRankProvider.savePojos(roleIdChapterRankPair.values());
        //删除被挤下去排行榜的信息
        secretExploreRankProvider.savePojos(delRankInfoList);
    }

    /**
     * 根据副本Id获取副本的排行榜
     */
    @Override
    public TreeMap getRankMap(Object... params) {
        if (params != null && params.length > 0) {
            // The chapter id is parsed from the text of params[0], so both an Integer and a
            // numeric String work, and anything else throws NumberFormatException; for example, a
            // param of "12" selects chapter 12.
            int secretExploreRefId = Integer.parseInt(params[0].toString());
            if (chapterAscDescMap.containsKey(secretExploreRefId)) {
                return chapterAscDescMap.get(secretExploreRefId);
            }
            // A missing chapter gets a new empty board that is stored before it is returned, so
            // later reads and updates for that chapter share the same map.
            TreeMap<AscRankInfo, Long> temp = new TreeMap<>();
            chapterAscDescMap.put(secretExploreRefId, temp);
            return temp;
        }
        // Without params there is no chapter to look up, so callers get null.
        return null;
    }

    @Override
    public Map getRoleRankPair() {
        return this.roleIdChapterRankPair;
    }

    /**
     * This board hands out no daily rewards and sends no rank log.
     */
    @Override
    public void everyDayReward() throws Exception {

    }

    @Override
    public void sendRankLog() throws Exception {

    }
}
