/*
 * Holds one chapter leaderboard per level id, each a TreeMap ordered by DescRankInfo with role ids
 * as values, plus a roleId-to-entry map for single-player lookups. init fills both from
 * ChapterRankProvider, using the level ids and row limits in the LevelDamageRankRewardDefData
 * table. getRankMap hands out the map for the level named in params[0], and save passes the
 * deleted and current entries back to the provider.
 */
package com.taldatec.logicserver.modular.rank.chapter;

import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankProvider;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared through getInstance; callers reach the same maps through that single instance.
 */
public class ChapterRankManger extends RankManager {
    private static final Logger logger = LoggerFactory.getLogger( ChapterRankManger.class );

    private ChapterRankManger() {
    }
	
	private static ChapterRankManger singleton = new ChapterRankManger();
    
    public static ChapterRankManger getInstance() {
        if (singleton == null) {
			singleton = new ChapterRankManger();
        }
        return singleton;
    }

    /**章节排行榜数据库提供者**/
    private ChapterRankProvider chapterRankProvider = ChapterRankProvider.getInstance();

	/**按关卡id区分的章节排行榜*/
    private Map<Integer, TreeMap<DescRankInfo, Long>> chapterRankDescMap = new HashMap<>();
	
	/** roleId与rankInfo的映射, 用于查询单个玩家的排名 */
	private Map<Long, DescRankInfo> roleIdChapterRankPair = new ConcurrentHashMap<>();

    public void init() {
        // Each reward definition gives a level id and a row limit; each level loads at most
        // RankSize rows.
        for (LevelDamageRankRewardDefData levelDamageRankRewardDefData : LevelDamageRankRewardDefDataManager.getInstance().getDataMap().values()) {
            int levelInfoRefId = levelDamageRankRewardDefData.LevelID;
            int limit = levelDamageRankRewardDefData.RankSize;
            List<ChapterRankInfoBean> chapterRankInfoBeanList = chapterRankProvider.getChapterRankBeanDescList(limit, levelInfoRefId);
            if (chapterRankInfoBeanList != null && chapterRankInfoBeanList.size() > 0) {
                for (ChapterRankInfoBean chapterRankInfoBean : chapterRankInfoBeanList) {
                    TreeMap<DescRankInfo, Long> levelInfoRank;
                    // A level's map is created lazily on its first loaded row, so levels with no
                    // stored rows get no map here.
                    if (chapterRankDescMap.containsKey(levelInfoRefId)) {
                        levelInfoRank = chapterRankDescMap.get(levelInfoRefId);
                    } else {
                        levelInfoRank = new TreeMap<>();
                        chapterRankDescMap.put(levelInfoRefId, levelInfoRank);
                    }
                    DescRankInfo rankInfo = new DescRankInfo(chapterRankInfoBean);
                    // The DescRankInfo is the key, so its ordering fixes each role's position
                    // within the level.
                    levelInfoRank.put(rankInfo, chapterRankInfoBean.getRoleId());
                    roleIdChapterRankPair.put(chapterRankInfoBean.getRoleId(), rankInfo);
                }
            }
        }
    }

    /***
     * 排行榜保存
     */
    public void save() {
        // The inherited delRankInfoList is passed to the provider before the live entries.
        chapterRankProvider.savePojos(delRankInfoList);
		chapterRankProvider.savePojos(roleIdChapterRankPair.values());   
    }

    /***
     * 获取排行榜 map
     *
     * @param params 非必填用于区别排行榜
     * @return
     */
    public TreeMap getRankMap(Object ...params) {
        if (params != null && params.length > 0) {
            // params[0] is parsed from its string form, so 1001 and "1001" both pick level 1001; a
            // non-numeric value makes parseInt throw.
            int levelInfoRefId = Integer.parseInt(params[0].toString());
            if (chapterRankDescMap.containsKey(levelInfoRefId)) {
                return chapterRankDescMap.get(levelInfoRefId);
            } else {
                // An unknown level gets an empty map stored under its id, so later calls return
                // that same instance.
                TreeMap<DescRankInfo, Long> temp = new TreeMap<>();
                chapterRankDescMap.put(levelInfoRefId, temp);
                return temp;
            }
        }
        // With no params there is no level to choose, and null is returned.
        return null;
    }

    /***
     * 获取 map序偶
     *
     * @return map序偶
     */
	public Map getRoleRankPair() {
        // The live ConcurrentHashMap itself is returned, not a copy.
        return roleIdChapterRankPair;
    }
	/**
	 * The chapter ranking gives no daily reward here; the override is empty.
	 */
	@Override
	public void everyDayReward() throws Exception {}

	/**
	 * The override is empty, so nothing is logged for chapter ranks.
	 */
	@Override
	public void sendRankLog() throws Exception {}
}
