/*
 * Ties each leaderboard to a numeric id, a stored ranking length, a displayed count, a flag for
 * pushing rank changes to clients, and the singleton RankManager that runs it. Each constant calls
 * its manager's getInstance() while the enum class initializes, so all those managers are obtained
 * the first time this enum is touched. The static methods fan a lifecycle step out to every
 * manager in declaration order: init and save let the first exception stop the loop, while
 * everyDayReward and sendRankLog log each failure and carry on. ChapterRank's sizes come from
 * per-level reward definitions rather than its stored numbers.
 */
package com.taldatec.data.enumflag;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.chapter.ChapterRankManger;
import com.taldatec.logicserver.modular.rank.exorcism.ExorcismMaxDamageRankManager;
import com.taldatec.logicserver.modular.rank.exorcism.ExorcismSumDamageRankManager;
import com.taldatec.logicserver.modular.rank.fightnum.FightNumRankManager;
import com.taldatec.logicserver.modular.rank.gang.GangRankManager;
import com.taldatec.logicserver.modular.rank.gangchapter.GangChapterRankManger;
import com.taldatec.logicserver.modular.rank.gangstage.GangStageRankManager;
import com.taldatec.logicserver.modular.rank.grain.GrainRankManager;
import com.taldatec.logicserver.modular.rank.level.LevelRankManager;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreJiXianRankManger;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreWanMeiRankManger;
import com.taldatec.logicserver.modular.rank.tower.TowerRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.damage.EMeiDamageRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.damage.KunLunDamageRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.damage.MoJiaoDamageRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.damage.ShuShanDamageRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.gang.WorldBossGangRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.longhun.EMeiLongHunRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.longhun.KunLunLongHunRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.longhun.MoJiaoLongHunRankManager;
import com.taldatec.logicserver.modular.rank.worldboss.longhun.ShuShanLongHunRankManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜类型定义
 */
public enum ERankingType {
    /**
     * Arena goes through the five-argument constructor with sendUpdate false, and its display
     * count comes from a constant rather than a literal.
     */
    Arena(1, -1, ConstantDefData.PVP_TOP_RANK, false, PvpRankManager.getInstance())
    
    ,QuashSoulTower(2, 30,30,TowerRankManager.getInstance())
    
    ,ExorcismMaxDamage(3, 200,10,ExorcismMaxDamageRankManager.getInstance()) // 五灵最高逼伤排行
    
    ,ExorcismSumDamage(4, 200,10,ExorcismSumDamageRankManager.getInstance()) // 五灵总输出排行 炫耀
    
    ,FightNum(5, 50,50,FightNumRankManager.getInstance()) // 战力排行
    
    ,Level(6, 50,50,LevelRankManager.getInstance()) // 等级排行
    
    ,ChapterRank(7, 10,10, ChapterRankManger.getInstance()) // 章节排名，关卡伤害排行抽象
    
    ,GangRank(8, 50,50,false, GangRankManager.getInstance()) // 仙盟排行
    
    
    ,GangChapter(9, 20,20,GangChapterRankManger.getInstance()) // 仙团闯关 总榜
    
    ,Grain(10, 50,50,GrainRankManager.getInstance()) // 五灵粮草
    
    
    
    ,WorldBossDamage_ShuShan(11,  20,20,  ShuShanDamageRankManager.getInstance())  //蜀山
    ,WorldBossDamage_MoJiao(12,  20,20,  MoJiaoDamageRankManager.getInstance())    //魔教
    ,WorldBossDamage_KunLun(13,  20,20,  KunLunDamageRankManager.getInstance())  //昆仑
    ,WorldBossDamage_EMei(14,  20,20, EMeiDamageRankManager.getInstance())      // 世界boss峨嵋派无归属方逼伤排行榜
    ,WorldBossLongHun_ShuShan(15, 20,20,  ShuShanLongHunRankManager.getInstance()) // 世界boss蜀山派有归属方击杀排行榜
    ,WorldBossLongHun_MoJiao(16,  20, 20, MoJiaoLongHunRankManager.getInstance()) // 世界boss魔教派有归属方击杀排行榜
    ,WorldBossLongHun_KunLun(17,  20,20 ,KunLunLongHunRankManager.getInstance()) // 世界boss昆仑派有归属方击杀排行榜
    ,WorldBossLongHun_EMei(18, 20,20,EMeiLongHunRankManager.getInstance())   // 世界boss峨嵋派有归属方击杀排行榜
    
    
    ,SecretExploreWanMeiRank(19, 1,1, SecretExploreWanMeiRankManger.getInstance())   //  秘境探索 - 妖尾斩杀排名之完美通关
    ,SecretExploreJiXianRank(20, 1,1, SecretExploreJiXianRankManger.getInstance())   // 秘境探索 - 妖尾斩杀排名之极限
    
    
    ,WorldBossGangLongHun(21, 5, 5,false, WorldBossGangRankManager.getInstance()) //  仙盟斩首伤害榜
    
    ,GangStageRank(22, 50, 50, false, GangStageRankManager.getInstance())  //仙盟伐神总榜
    
    ;
    /**
     * Ids run 1 to 22 with no repeats, so valueOf(int) can match at most one constant.
     */
    private int typeId;
    private int rankSize;       // 排行榜长度
    private int showSize;       // 展示名次
    /**
     * Defaults to true; only constants built with the five-argument constructor can change it.
     */
    private boolean sendUpdate = true; // 排名变化是否发客户端
    private RankManager rankManager;

    /**
     * Four-argument form used by most constants; it leaves sendUpdate at its initializer value of
     * true.
     */
    ERankingType(int typeId, int rankSize, int showSize,RankManager rankManager) {
        this.typeId = typeId;
        this.rankSize = rankSize;
        this.showSize = showSize;
        this.rankManager = rankManager;
    }
    ERankingType(int typeId, int rankSize, int showSize,boolean sendUpdate,RankManager rankManager) {
        // The field initializer runs inside the delegated constructor, so the assignment below is
        // what overrides the default true.
        this(typeId, rankSize, showSize, rankManager);
        this.sendUpdate = sendUpdate;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isSendUpdate() {
		return sendUpdate;
	}
	
	/**
	 * Extra params are read only for ChapterRank; every other type returns its stored length, so
	 * QuashSoulTower.getRankSize() and getRankSize(5) both give 30.
	 */
	public int getRankSize(Object... params) {
		switch (this) {
		case ChapterRank:
			if (params != null && params.length > 0) {
				// The first param goes through toString before parsing, so an Integer or a numeric
				// String both work; a non-numeric value throws NumberFormatException.
				int levelInfoRefId = Integer.parseInt(params[0].toString());
				LevelDamageRankRewardDefData levelDamageRankRewardDefData = 
						LevelDamageRankRewardDefDataManager.getInstance().getRankRewardDataByLevelInfoId(levelInfoRefId);
				if (levelDamageRankRewardDefData == null) {
					// A level with no reward definition falls back to a length of 50, whereas
					// getShowSize falls back to 0 in the same case.
					return 50;
				}
				return levelDamageRankRewardDefData.RankSize;
			}
			// Called with no params or with null, ChapterRank reports -1 instead of its stored 10.
			return -1;
		default:
			break;
		}
		
		return rankSize;
	}

	/**
	 * Mirrors getRankSize: ChapterRank takes ShowSize from the level's reward definition, 0 when
	 * none exists and -1 without params; other types return the stored count.
	 */
	public int getShowSize(Object... params) {
		switch (this) {
		case ChapterRank:
			if (params != null && params.length > 0) {
				LevelDamageRankRewardDefData data = LevelDamageRankRewardDefDataManager.getInstance().getRankRewardDataByLevelInfoId(Integer.parseInt(params[0].toString()));
				return data == null ? 0 :  data.ShowSize;
			}
			return -1;
		default:
			break;
		}
		
		return showSize;
	}

	public RankManager getRankManager() {
        return rankManager;
    }

    /**
     * Returns the first constant whose typeId matches, or null for any id outside 1 to 22.
     */
    public static ERankingType valueOf(int typeId) {
        for (ERankingType type : values()) {
            if (type.typeId == typeId)
                return type;
        }
        return null;
    }
    /**
     * 通过对应的manager获取类型
     */
    public static ERankingType valueOf(Class<?> managerClazz) {
        for (ERankingType type : values()) {
			// Compares the manager's runtime class with ==, so only the exact class matches;
			// passing a superclass such as RankManager.class finds nothing and returns null.
			if (type.getRankManager().getClass() == managerClazz) {
				return type;
			}
		}
    	return null;
    }
    
    /**
     * 初始化所有排行榜
     */
    public static void init() {
        // Calls init on every manager in declaration order with no catch, so one failing manager
        // leaves the ones after it uninitialized.
        for (ERankingType rankType : values()) {
            rankType.getRankManager().init();
        }
    }

    /**
     * 保存所有排行榜
     */
    public static void save() {
        // Runs in the same order as init; an exception from one save skips every leaderboard after
        // it.
        for (ERankingType rankType : values()) {
            rankType.getRankManager().save();
        }
    }

    /**
     * 每日结算排行榜
     */
    public static void everyDayReward() {
        for (ERankingType rankType : values()) {
            try {
                // Each type is wrapped separately, so a failing settlement is logged with its type
                // and the remaining leaderboards still settle.
                rankType.getRankManager().everyDayReward();
            } catch (Exception e) {
            	Logger logger = LoggerFactory.getLogger("com.taldatec.logicserver");
            	logger.error("结算排行榜错误 rankType:" + rankType, e);
            }
        }
    }
    
    /**
     * 发送排行榜日志
     */
    public static void sendRankLog() {
        for (ERankingType rankType : values()) {
            try {
                // Uses the same per-type isolation as everyDayReward; a failure is logged and the
                // loop continues.
                rankType.getRankManager().sendRankLog();
            } catch (Exception e) {
            	Logger logger = LoggerFactory.getLogger("com.taldatec.logicserver");
            	logger.error("发送排行榜日志错误 rankType:" + rankType, e);
            }
        }
    }
}
