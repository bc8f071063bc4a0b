/*
 * Defines the catalogue of messages the logic server sends to clients. Each constant pairs a
 * numeric command id with a short Chinese description, and most constants also carry a
 * @ProtocolClass annotation naming the S2C_Protocol message type that goes with that id. The id is
 * the lookup key: getEnumById scans values() to turn a number back into a constant, and getId,
 * getDes and getName expose the parts of one constant. Ids are grouped in bands by feature, but
 * declaration order does not follow id order, and getMaxCommond and getCommondNum depend on how
 * many constants exist and which one is declared last. Many ids share one message class, so the
 * class cannot replace the id when telling commands apart.
 */
package com.taldatec.logicserver.command;

import com.taldatec.net.socket.codec.ProtocolClass;
import com.taldatec.protocol.S2C_Protocol;

/**
 * 
 * 服务器下发
 * ProtocolClass 为对应的 S2C_Protocol 消息类
 * 
 */
public enum S2C_CommandEnum {

	S2C_HEART_BEAT(100, "心跳检测消息"), 
	S2C_RECONNECT(101, "断线重连消息"),
	/**
	 * An annotation applies only to the single constant declared directly under it, so every
	 * constant that needs a message class must carry its own annotation.
	 */
	@ProtocolClass(S2C_Protocol.ClientVersionCode.class)
	S2C_MIN_CLIENT_VERSION(202, "客户端最低版本号"),
	
	/**
	 * 20000 opens the main band of game messages; like 100 and 101, this constant has no message
	 * class attached.
	 */
	S2C_SESSION_CREATED(20000, "sessionId返回消息"), 
	/**
	 * S2CErrorCode is used only here, while the many plain success or failure replies further down
	 * use S2CResultCode instead.
	 */
	@ProtocolClass(S2C_Protocol.S2CErrorCode.class)
	S2C_ERROR_CODE(20001, "错误信息消息"), 
	@ProtocolClass(S2C_Protocol.UserInfo.class)
	S2C_USER_INFO(20002, "用户信息"),	
	@ProtocolClass(S2C_Protocol.RoleAllCardInfo.class)
	S2C_ALL_CARD_INFO(20003, "角色全部卡牌信息消息"),	
	/**
	 * Adding or changing a card and deleting one use separate ids and separate classes:
	 * RoleAddOrUpdateCardInfo under 20004 and DeleteCardInfo under 20005.
	 */
	@ProtocolClass(S2C_Protocol.RoleAddOrUpdateCardInfo.class)
	S2C_ADD_OR_UPDATE_CARD(20004, "添加/修改卡牌消息"),	
	@ProtocolClass(S2C_Protocol.DeleteCardInfo.class)
	S2C_DELETE_CARD(20005, "删除卡牌消息"), 
	@ProtocolClass(S2C_Protocol.RoleAllChapterInfo.class)
	S2C_CHAPTER_INFO(20006, "角色关卡信息消息"), 
	@ProtocolClass(S2C_Protocol.BattleCardPosition.class)
	S2C_BATTLE_CARD_POSITION(20007, "出战卡牌站位信息消息"),	
	@ProtocolClass(S2C_Protocol.RoleJoinGame.class)
	S2C_ROLE_JOIN_GAME_RETURN(20008, "角色进入游戏通知"),	

	/**
	 * Chapter begin and finish use consecutive ids; the same ChapterBegainReturn and
	 * ChapterFinishReturn classes are reused by activity chapters at 20700 and 20701, and
	 * ChapterBegainReturn also by secret explore begin at 24200.
	 */
	@ProtocolClass(S2C_Protocol.ChapterBegainReturn.class)
	S2C_CHAPTER_BEGAIN_RETURN(20009, "关卡挑战开始返回"),	
	@ProtocolClass(S2C_Protocol.ChapterFinishReturn.class)
	S2C_CHAPTER_FINISH_RETURN(20010, "关卡挑战结束返回"),	
	/**
	 * S2CResultCode is the shared body for many result replies below, so a receiver must switch on
	 * the id rather than on the decoded type to know which action the result belongs to.
	 */
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SWALLOW_CARD(20011, "吞噬卡牌返回消息"),	
	@ProtocolClass(S2C_Protocol.RoleAllOutfitInfo.class)
	S2C_OUTFIT_INFO(20012, "角色装备信息"),	
	@ProtocolClass(S2C_Protocol.EquipOutfitResult.class)
	S2C_EQUIP_OUTFIT_RETURN(20013, "装备穿着信息更新消息返回"),	
	@ProtocolClass(S2C_Protocol.TaskInfo.class)
	S2C_QUEST_UPDATE(20014, "任务信息更新消息返回"),	
	@ProtocolClass(S2C_Protocol.OutfitStrengthen.class)
	S2C_OUTFIT_STRENGTHEN(20015,"装备强化消息返回"),	
	@ProtocolClass(S2C_Protocol.ChapterSweepReturn.class)
	S2C_CHAPTER_SWEEP_BEGAIN(20016, "关卡扫荡返回"),	
	
	/**
	 * Bag and finance updates start a run of inventory messages; card pieces use 20020 and 20021,
	 * outfit pieces 20023 to 20025.
	 */
	@ProtocolClass(S2C_Protocol.RoleItemInfo.class)
	S2C_ROLE_ITEM_BAG_INFO(20017, "角色背包信息"),	
	@ProtocolClass(S2C_Protocol.FinanceInfo.class)
	S2C_FINANCE_INFO_UPDATE(20018,"角色财富信息更新"),	
	@ProtocolClass(S2C_Protocol.AdvancedReturn.class)
	S2C_CARD_ADVANCED_RETURN(20019,"装备突破返回"),
	@ProtocolClass(S2C_Protocol.RoleAllCardPieceInfo.class)
	S2C_ALL_CARD_PIECE_INFO(20020, "角色所有卡牌碎片信息"),	
	@ProtocolClass(S2C_Protocol.CardPieceInfo.class)
	S2C_CARD_PIECE_INFO_UPDATE(20021, "角色卡牌碎片信息更新"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_COMPOUND_CARD_PIECE_RETURN(20022, "卡牌碎片合成返回消息"),	
	
	@ProtocolClass(S2C_Protocol.RoleAllOutfitPieceInfo.class)
	S2C_OUTFIT_PIECE_INFO(20023, "角色所有装备碎片信息"),	
	S2C_OUTFIT_PIECE_INFO_UPDATE(20024, "角色装备碎片信息更新"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_COMPOUND_OUTFIT_PIECE_RETURN(20025,"装备碎片合成返回消息"),	
	@ProtocolClass(S2C_Protocol.CompoundOutfitPieceReturn.class)
	S2C_SALE_GOODS_RETURN(20026,"物品出售返回消息"),	

	@ProtocolClass(S2C_Protocol.RoleStageRewardInfo.class)
	S2C_ROLE_STAGE_INFO(20027,"角色章节奖励信息"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN(20028,"角色章节奖励领取返回"),	

	@ProtocolClass(S2C_Protocol.RaffleCardResult.class)
	S2C_RAFFLE_CARD_RETURN(20029, "抽卡消息返回"),	

	/**
	 * Server version at 20030 is separate from the client minimum version at 202, and each has its
	 * own version code class.
	 */
	@ProtocolClass(S2C_Protocol.ServerVersionCode.class)
	S2C_SERVER_VERSION_CODE(20030, "服务器版本号返回"),	
	@ProtocolClass(S2C_Protocol.RaffleCardInfo.class)
	S2C_ROLE_RAFFLE_CARD_INFO_RETURN(20031, "角色抽卡信息返回"),	
	
	/**
	 * Relogin notice gets its own class, NotifyRelogin, not the shared result code.
	 */
	@ProtocolClass(S2C_Protocol.NotifyRelogin.class)
	S2C_NOTIFY_RELOGIN(20032,"通知大退"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_RECEIVE_CHAPTER_REWARD_RETURN(20033, "关卡奖励宝箱领取结果消息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_USE_ITEM_RETURN(20034, "宝箱使用结果消息"),	
	
	@ProtocolClass(S2C_Protocol.AllUserSetting.class)
	S2C_ROLE_SETTING_RETURN(20035,"角色设置信息返回"),	
	@ProtocolClass(S2C_Protocol.UserSettingReturn.class)
	S2C_ROLE_CHANGGED_SETTING_RETURN(20036,"角色设置信息修改返回"),	

	@ProtocolClass(S2C_Protocol.OpenControlInfo.class)
	S2C_OPEN_CONTROL_INFO(20037, "主动下发模块开启"),	
	
	/**
	 * 20040 carries no message class, and ids 20038 and 20039 are not declared at all, so
	 * getEnumById returns null for either of them.
	 */
	S2C_ACHIEVE_LIST(20040, "成就列表"),
	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_OUTFIT_REFINE_RETURN(20041, "装备精练结果返回"),
	@ProtocolClass(S2C_Protocol.FosterInfoList.class)
	S2C_FOSTER_LIST(20042, "培养数据"),
	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ACCESSORY_STRENGTH_RETURN(20043, "饰品强化结果返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ACCESSORY_REFINE_RETURN(20044, "饰品精练结果返回"),

	@ProtocolClass(S2C_Protocol.DeleteOutfitInfo.class)
	S2C_DELETE_OUTFIT(20045,"删除装备消息"),	
	@ProtocolClass(S2C_Protocol.DecomposeRolePreview.class)
	S2C_DECOMPOSE_ROLE_PREVIEW(20046,"卡牌分解预览"),	
	@ProtocolClass(S2C_Protocol.DeleteOutfitInfo.class)
	S2C_ALL_UNLOCK_HANDBOOK(20047,"所有已解锁的图鉴信息消息"),	
	@ProtocolClass(S2C_Protocol.DeleteOutfitInfo.class)
	S2C_ADD_UNLOCK_HANDBOOK(20048,"新解锁的图鉴信息消息"),	

	@ProtocolClass(S2C_Protocol.RoleReductionPreview.class)
	S2C_ROLE_REDUCTION_PREVIEW(20049, "卡牌归原预览"),	
	@ProtocolClass(S2C_Protocol.OutfitDecomposePreview.class)
	S2C_OUTFIT_DECOMPOSE_PREVIEW(20050, "装备分解预览"),	
	@ProtocolClass(S2C_Protocol.AccessoryReductionPreview.class)
	S2C_ACCESSORY_REDUCTION_PREVIEW(20051, "饰品归原预览"),

	/**
	 * Rob messages run from 20052 to 20055; finish and five-times both use RobEndReturn, so only
	 * the id tells the two replies apart.
	 */
	@ProtocolClass(S2C_Protocol.RobBegainReturn.class)
	S2C_ROB_BEGAIN_RETURN(20052,"夺宝开始返回"),	
	@ProtocolClass(S2C_Protocol.RobEndReturn.class)
	S2C_ROB_FINISH_RETURN(20053,"夺宝结束返回"),	
	@ProtocolClass(S2C_Protocol.RobEndReturn.class)
	S2C_ROB_FIVE_TIMES_RETURN(20054,"夺宝五次返回"),
	@ProtocolClass(S2C_Protocol.RobbedRoleInfoList.class)
	S2C_ROBBED_ROLEINFO_LIST(20055,"夺宝列表"),
	
	/**
	 * Position change, random name, drop info and account info fill 20056 to 20059 with unrelated
	 * classes; drop info reuses RoleReductionPreview.
	 */
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHANGE_BATTLE_POSITION_RETURN(20056, "换位返回码"),
	@ProtocolClass(S2C_Protocol.RandomNameInfo.class)
	S2C_RANDOM_ROLE_NAME(20057, "获取随机名字"),
	@ProtocolClass(S2C_Protocol.RoleReductionPreview.class)
	S2C_DROP_INFO(20058, "掉落信息"),
	@ProtocolClass(S2C_Protocol.AccountInfo.class)
	S2C_ACCOUNT_INFO(20059, "账户信息"),
	
	/**
	 * This constant uses an S2S_ prefix yet shares the enum and id space of the S2C messages, and
	 * it has no message class.
	 */
	S2S_USER_GAME_INFO(20060, "玩家游戏信息"),

	/**
	 * 20100 opens the wake-up band; updates and deletions use separate ids, with 20100 and 20102
	 * for updates and 20101 and 20103 for deletions.
	 */
	@ProtocolClass(S2C_Protocol.WakeUpEquipInfoList.class)
	S2C_WAKE_UP_INFO_LIST(20100,"觉醒更新列表"),	
	@ProtocolClass(S2C_Protocol.WakeUpInfoDeleteList.class)
	S2C_WAKE_UP_INFO_DELETE_LIST(20101,"觉醒删除列表"),	
	@ProtocolClass(S2C_Protocol.WakeUpEquipInfoList.class)
	S2C_WAKE_UP_EQUIP_INFO_LIST(20102, "觉醒装备更新列表"),	
	@ProtocolClass(S2C_Protocol.WakeUpEquipInfoDeleteList.class)
	S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST(20103, "觉醒装备删除列表"),	
	
	@ProtocolClass(S2C_Protocol.WakeUpMarkEquipList.class)
	S2C_WAKE_UP_MARK_EQUIP_LIST(20104,"觉醒装备标记列表"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SELL_WAKE_UP_RETURN(20105,"觉醒装备出售返回"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_WEAR_WAKE_UP_EQUIP_RET(20106,"穿觉醒装备返回"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_WAKE_UP_INFO_RET(20107,"升级觉醒返还"),	

	/**
	 * 20200 opens the destiny band, again with separate update and delete ids.
	 */
	@ProtocolClass(S2C_Protocol.DestinyInfoList.class)
	S2C_DESTINY_INFO_LIST(20200,"天命更新列表"),	
	@ProtocolClass(S2C_Protocol.DestinyInfoDeleteList.class)
	S2C_DESTINY_INFO_DELETE_LIST(20201, "天命删除列表"),	
	
	/**
	 * Shop band: the normal shop uses 20300 to 20302, the special shop 20303 to 20308, and both
	 * reuse ShopGoodsInfo for single-item updates.
	 */
	@ProtocolClass(S2C_Protocol.NormalShopInfo.class)
	S2C_NORMAL_SHOP_INFO(20300, "普通商店购买信息列表"),
	@ProtocolClass(S2C_Protocol.ShopGoodsInfo.class)
	S2C_NORMAL_SHOP_GOODS_UPDATE(20301, "普通商店购买信息更新"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_NORMAL_SHOP_BUY_RETURN(20302, "普通商店购买返回"),
	
	@ProtocolClass(S2C_Protocol.AllSpecialShopInfo.class)
	S2C_ALL_SPECIAL_SHOP_INFO(20303, "特殊商店信息列表"),
	@ProtocolClass(S2C_Protocol.ShopGoodsInfo.class)
	S2C_SPECIAL_SHOP_GOODS_UPDATE(20304, "特殊商店信息更新"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SPECIAL_SHOP_BUY_RETURN(20305, "特殊商店购买返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SPECIAL_SHOP_REFRESH_RETURN(20306, "特殊商店刷新返回"),
	@ProtocolClass(S2C_Protocol.SpecialShopInfo.class)
	S2C_SPECIAL_SHOP_INFO(20307, "特殊商店刷新"),
	@ProtocolClass(S2C_Protocol.SpecialShopBaseInfo.class)
	S2C_SPECIAL_SHOP_BASE_INFO(20308,"特殊商店基本信息刷新"),

	/**
	 * 20400 opens the ranking band, covering top ranks, the caller's own rank, another role's
	 * details and the rank-up reward.
	 */
	@ProtocolClass(S2C_Protocol.PvpRankInfoList.class)
	S2C_RANK_INFO_LIST(20400, "前几名排行榜信息"),
	@ProtocolClass(S2C_Protocol.MyPvpRankInfo.class)
	S2C_MY_RANK_INFO(20401, "自己的排行榜信息"),
	@ProtocolClass(S2C_Protocol.OtherPvpRoleInfo.class)
	S2C_LOOK_OTHER_ROLE_INFO(20402, "pvp榜上他人角色信息"),
	@ProtocolClass(S2C_Protocol.PvpRankUpReward.class)
	S2C_PVP_RANK_UP_REWARD(20403, "竞技场进步奖励消息"),
	
	/**
	 * ArenaBegainReturn is reused as the begin reply for exorcism at 21001, gang chapters at 22527
	 * and the world boss at 23101.
	 */
	@ProtocolClass(S2C_Protocol.ArenaBegainReturn.class)	
	S2C_ARENA_BEGAIN_RETURN(20500,"竞技场挑战开始消息返回"),	
	@ProtocolClass(S2C_Protocol.ArenaEndReturn.class)	
	S2C_ARENA_END_RETURN(20501,"竞技场挑战结束消息返回"),
	@ProtocolClass(S2C_Protocol.ArenaListReturn.class)	
	S2C_ARENA_LIST_RETURN(20502,"竞技场列表消息返回"),	
	@ProtocolClass(S2C_Protocol.ArenaEndReturn.class)	
	S2C_ARENA_FIVE_TIMES_RETURN(20503,"竞技场挑战五次返回"),	
	
	@ProtocolClass(S2C_Protocol.PracticeInfo.class)
	S2C_PRACTICE_INFO(20600, "修灵信息"),
	
	/**
	 * Activity chapters reuse the regular chapter begin and finish classes, so their body layout
	 * matches 20009 and 20010.
	 */
	@ProtocolClass(S2C_Protocol.ChapterBegainReturn.class)
    S2C_ACTIVITY_CHAPTER_BEGIN_RETURN(20700,"活动关卡挑战开始返回"),
    @ProtocolClass(S2C_Protocol.ChapterFinishReturn.class)
    S2C_ACTIVITY_CHAPTER_FINISH_RETURN(20701,"活动关卡挑战结束返回"),
    @ProtocolClass(S2C_Protocol.ActivityChallengeInfo.class)
    S2C_ACTIVITY_CHALLENGE_INFO(20702,"活动关卡章节信息"),
    
    @ProtocolClass(S2C_Protocol.LegendChapterTimes.class)
    S2C_LEGEND_CHAPTER_TIMES(20800,"寻仙副本剩余次数"),
	
	/**
	 * 20900 to 20908 cover the tower feature, from tower info and attribute menus to elite attempt
	 * purchases.
	 */
	@ProtocolClass(S2C_Protocol.TowerInfo.class)
	S2C_TOWER_INFO(20900, "妖塔信息"),
	@ProtocolClass(S2C_Protocol.AttributeFixMenu.class)
	S2C_ATTRIBUTE_FIX_MENU(20901, "属性加成菜单"),
	@ProtocolClass(S2C_Protocol.TowerSecretGood.class)
	S2C_TOWER_SECRET_GOOD(20902, "妖塔密宝"),
	@ProtocolClass(S2C_Protocol.FloorDropInfos.class)
	S2C_FLOOR_DROP_INFOS(20903, "楼层掉落"),
	@ProtocolClass(S2C_Protocol.TowerSweepInfo.class)
	S2C_TOWER_SWAP_INFO(20904, "扫荡返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_BUY_TOWER_SECRET_GOOD(20905, "兑换秘宝返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHOICE_ATTRIBUTE_FIX(20906, "属性兑换返回"),
	@ProtocolClass(S2C_Protocol.TowerEliteTimes.class)
	S2C_TOWER_ELITE_TIMES(20907, "镇魂塔精英副本次数"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_BUY_TOWER_ELITE_TIME_RESULT(20908,"购买镇魂塔精英次数返回"),
	
	/**
	 * 21000 opens the exorcism band; the end reply ExorcismEndReturn is reused by the gang chapter
	 * end at 22528 and the world boss end at 23102.
	 */
	@ProtocolClass(S2C_Protocol.AllExorcismInfo.class)
	S2C_ALL_EXORCISMINFO(21000,"驱魔秘境BOSS列表"),
	@ProtocolClass(S2C_Protocol.ArenaBegainReturn.class)
	S2C_EXORCISM_BEGAIN_RETURN(21001,"驱魔秘境挑战开始返回"),
	@ProtocolClass(S2C_Protocol.ExorcismEndReturn.class)
	S2C_EXORCISM_END_RETURN(21002,"驱魔秘境挑战结束返回"),
	@ProtocolClass(S2C_Protocol.ExorcismInfo.class)
	S2C_EXORCISM_UPDATE(21003,"驱魔秘境更新"),
	@ProtocolClass(S2C_Protocol.ExorcismInfo.class)
	S2C_EXORCISM_APPEAR(21004,"BOSS出现消息"),
	@ProtocolClass(S2C_Protocol.RoleExorcismRewardInfo.class)
	S2C_ROLE_EXORCISM_REWARD_INFO(21005,"已领取的每日奖励信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ROLE_EXORCISM_DAILY_RETURN(21006,"每日奖励领取返回"),
	@ProtocolClass(S2C_Protocol.RoleExorcismSumDamage.class)
	S2C_ROLE_EXORCISM_SUM_DAMAGE(21007,"今日伤害"),
	@ProtocolClass(S2C_Protocol.RoleExorcismShare.class)
	S2C_ROLE_EXORCISM_SHARE(21008,"boss分享询问"),
	@ProtocolClass(S2C_Protocol.ExorcismCostInfo.class)
	S2C_EXORCISM_COST_INFO(21009,"boss挑战消耗信息"),

	/**
	 * 21100 opens the fairy palace band, whose patrol, reward and devil replies all use
	 * S2CResultCode.
	 */
	@ProtocolClass(S2C_Protocol.FairyPalaceSummaryList.class)
	S2C_FAIRY_PALACE_SUMMARY_LIST(21100,"仙府模块概要"),
	@ProtocolClass(S2C_Protocol.FairyDetailInfo.class)
	S2C_FAIRY_DETAIL_INFO(21101,"仙府一项详细项"),
	@ProtocolClass(S2C_Protocol.FairySummaryInfo.class)
	S2C_FAIRY_SUMMARY_INFO(21102,"仙府一项概要项"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_PATROL_RETURN(21103,"巡逻返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_AWARD_PATROL_RETURN(21104,"领取巡逻返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_KILL_DEVIL_RETURN(21105,"除妖返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GET_FAIRY_PALACE_SUMMARY_LIST_RETURN(21106, "获取仙府概要返回"),
	
	/**
	 * 21200 opens the task band, with separate ids for full lists, generated daily tasks and
	 * deletions.
	 */
	@ProtocolClass(S2C_Protocol.TaskList.class)
	S2C_TASK_LIST(21200,"任务列表"),
	@ProtocolClass(S2C_Protocol.DailyTaskGeneral.class)
	S2C_DAILY_TASK_GENERAL(21201,"日常任务生成列表"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GET_TASK_REWARD_RETURN(21202,"领取任务奖励返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SCORE_EXCHANGE_RETURN(21203,"日常任务宝箱兑换返回"),
	@ProtocolClass(S2C_Protocol.DeleteTaskList.class)
	S2C_DELETE_TASK_LIST(21204,"删除任务列表"),
	
	@ProtocolClass(S2C_Protocol.Activity7LeftTimeInfo.class)
	S2C_ACTIVITY7_INFO(21300,"七日活动"),
	/**
	 * 21400 opens the friend band; FriendList is reused later at 22506 for gang join applications.
	 */
	@ProtocolClass(S2C_Protocol.FriendList.class)
	S2C_FRIEND_LIST(21400,"好友列表"),
	@ProtocolClass(S2C_Protocol.BlackFriendList.class)
	S2C_BLACK_FRIEND_LIST(21401,"黑名单列表"),
	@ProtocolClass(S2C_Protocol.ApplyFriendList.class)
	S2C_APPLY_FRIEND_LIST(21402,"申请列表"),
	@ProtocolClass(S2C_Protocol.RecommendFriendList.class)
	S2C_RECOMMEND_FRIEND_LIST(21403,"推荐列表"),
	@ProtocolClass(S2C_Protocol.EnergyFriendList.class)
	S2C_ENERGY_FRIEND_LIST(21404,"赠送精力给我的好友列表"),
	@ProtocolClass(S2C_Protocol.SocialityRole.class)
	S2C_SOCIALITY_ROLE(21405,"名片"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_APPLY_FRIEND_RET(21406,"申请请求返还"),
	@ProtocolClass(S2C_Protocol.HasPresentEnergyIdList.class)
	S2C_HAS_PRESENT_ENERGY_ID_LIST(21407,"我赠送给他人的好友列表"),	

	/**
	 * Generic reward list and claim reply occupy 21500 and 21501.
	 */
	@ProtocolClass(S2C_Protocol.AllRewardInfo.class)
	S2C_ALL_REWARD_INFO(21500,"通用奖励列表"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_RECEIVE_REWARD_RETURN(21501,"通用奖励领取返回"),
	
	@ProtocolClass(S2C_Protocol.ChatInfo.class)
	S2C_CHAT_INFO(21600,"聊天内容"),
	@ProtocolClass(S2C_Protocol.SendChatContentReturn.class)
	S2C_SEND_CONTENT_RETURN(21601,"发送聊天返回"),
	/**
	 * 21700 sends the error dictionary as ErrorDefData, apart from the single error message at
	 * 20001.
	 */
	@ProtocolClass(S2C_Protocol.ErrorDefData.class)
	S2C_ERROR_DEF_DATA(21700, "错误字典表"),
	
	@ProtocolClass(S2C_Protocol.SceneRoleInfoList.class)
	S2C_SCENE_ROLE_INFO_LIST(21800,"场景角色信息列表"),
	@ProtocolClass(S2C_Protocol.RolePositionInfo.class)
	S2C_ROLE_POSITION_INFO(21801,"场景位置信息"),
	/**
	 * LongValue wraps one number here and is reused at 22009 and 22538.
	 */
	@ProtocolClass(S2C_Protocol.LongValue.class)
	S2C_FREE_ROB_TIMER(21900,"夺宝免战倒计时"),
	
	/**
	 * 22000 opens the artifact band, which reuses card classes such as RoleAllCardInfo,
	 * BattleCardPosition, RoleAddOrUpdateCardInfo, the card piece classes and DeleteCardInfo.
	 */
	@ProtocolClass(S2C_Protocol.RoleAllCardInfo.class)
	S2C_ALL_ARTIFACT_INFO(22000, "角色全部法宝信息消息"), 
	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHANGE_ARTIFACT_POSITION_RETURN(22001, "换位返回码"),
	
	@ProtocolClass(S2C_Protocol.BattleCardPosition.class)
	S2C_BATTLE_ARTIFACT_POSITION(22002, "出战法宝站位信息消息"),
	
	@ProtocolClass(S2C_Protocol.RoleAddOrUpdateCardInfo.class)
	S2C_ADD_OR_UPDATE_ARTIFACT(22003, "添加/修改法宝消息"),	

	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ARTIFACT_STRENGTHEN_RESULT(22004, "法宝强化返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ARTIFACT_REFINE_RESULT(22005, "法宝淬炼返回"),

	@ProtocolClass(S2C_Protocol.RoleAllCardPieceInfo.class)
	S2C_ALL_ARTIFACT_PIECE_INFO(22006, "角色所有法宝碎片信息"),	
	@ProtocolClass(S2C_Protocol.CardPieceInfo.class)
	S2C_ARTIFACT_PIECE_INFO_UPDATE(22007, "角色法宝碎片信息更新"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_COMPOUND_ARTIFACT_PIECE_RETURN(22008, "角色法宝碎片合成结果返回"),	

	@ProtocolClass(S2C_Protocol.LongValue.class)
	S2C_ARTIFACT_RIDE_INFO(22009, "法宝骑乘信息"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ARTIFACT_CHANGE_RIDE_RETURN(22010, "法宝骑乘修改返回"),

	@ProtocolClass(S2C_Protocol.RoleReductionPreview.class)
	S2C_ARTIFACT_REDUCTION_PREVIEW(22011, "法宝归原预览"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ARTIFACT_REDUCTION_RETURN(22012, "法宝归原返回"),	

	@ProtocolClass(S2C_Protocol.DeleteCardInfo.class)
	S2C_DELETE_ARTIFACT(22013, "删除法宝消息"), 

	/**
	 * 22100 is a single display message for obtained items.
	 */
	@ProtocolClass(S2C_Protocol.ShowAwardInfo.class)
	S2C_SHOW_AWARD_INFO(22100, "显示获得的物品"),

	/**
	 * The activity band 22300 to 22308 is declared before mail at 22200 and the seven-day shop at
	 * 22400, so declaration order is not ascending by id; getEnumById is unaffected because it
	 * compares every constant.
	 */
	@ProtocolClass(S2C_Protocol.ActivitySummaryList.class)
	S2C_ACTIVITY_SUMMARY_LIST(22300, "活动概要列表"),
	@ProtocolClass(S2C_Protocol.ActivityDetail.class)
	S2C_ACTIVITY_DETAIL(22301, "任务活动详细"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_BUY_ACTIVITY_GOOD_RET(22302, "购买活动商店返回"),
	@ProtocolClass(S2C_Protocol.ActivityStateChange.class)
	S2C_ACTIVITY_STAGE_CHANGE(22303,"活动开启关闭变化"),
	@ProtocolClass(S2C_Protocol.ActivityRedChange.class)
	S2C_ACTIVITY_RED_CHANGE(22304,"活动红点变化"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_USE_ACTIVITY_ITEM_RET(22305,"使用活动物品返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_BIND_PHONE_REQUEST_CODE_RES(22306,"请求获取验证码的返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_BIND_PHONE_VALID_CODE_RES(22307,"请求验证验证码的返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ACTIVITY_CHARGE_RET(22308,"充值类型返回"),
	
	@ProtocolClass(S2C_Protocol.AllMailInfo.class)
	S2C_ALL_MAIL_INFO(22200,"所有邮件信息"),
	
	@ProtocolClass(S2C_Protocol.Activity7ShopInfo.class)
	S2C_ACTIVITY7_SHOP_INFO(22400,"7日开服全服购买次数剩余"),
	
	/**
	 * 22500 opens the gang band, which runs to 22542 and reuses AllLeagueInfo for the full list,
	 * the sent-application list and search results.
	 */
	@ProtocolClass(S2C_Protocol.AllLeagueInfo.class)
	S2C_ALL_GANG_INFO(22500,"所有帮派信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CREATE_GANG_RESULT(22501,"创建帮派返回"),
	@ProtocolClass(S2C_Protocol.LeagueInfo.class)
	S2C_MY_GANG_INFO(22502,"我的帮派信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_REQUEST_JOIN_GANG_RESULT(22503,"申请加入帮派返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_REMOVE_REQUEST_JOIN_GANG_RESULT(22504,"取消加入帮派申请返回"),
	@ProtocolClass(S2C_Protocol.AllLeagueInfo.class)
	S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN(22505,"角色获取已发送的加入帮派申请列表"),
	@ProtocolClass(S2C_Protocol.FriendList.class)
	S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN(22506,"帮派获取接收到的加入帮派申请列表"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ALLOW_JOIN_GANG_RESULT(22507,"同意加入帮派申请返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_REFUSE_JOIN_GANG_RESULT(22508,"拒绝加入帮派申请返回"),
	@ProtocolClass(S2C_Protocol.AllLeagueMemberInfo.class)
	S2C_ALL_GANG_MEMBER_INFO(22509,"帮派成员信息"),
	@ProtocolClass(S2C_Protocol.AllMailInfo.class)
	S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN(22510,"帮派日志信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHANGE_GANG_MSG_RESULT(22511,"修改帮派公告宣言结果返回"),
	@ProtocolClass(S2C_Protocol.RoleLeagueInfo.class)
	S2C_ROLE_GANG_INFO(22512,"角色帮派信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHANGE_GANG_FORM_RESULT(22513,"帮派组成修改结果返回"),
	@ProtocolClass(S2C_Protocol.LeagueBuildResult.class)
	S2C_GANG_BUILD_RESULT(22514,"帮派加固结果返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GANG_BUILD_REWARD_RECEIVE_RESULT(22515,"帮派加固进度奖励领取结果返回"),
	@ProtocolClass(S2C_Protocol.AllLeagueInfo.class)
	S2C_TARGET_GANG_INFO(22516,"搜索的帮派信息"),
	@ProtocolClass(S2C_Protocol.MagicShopInfo.class)
	S2C_GANG_SHOP_INFO(22517,"帮派商城信息返回"),
	@ProtocolClass(S2C_Protocol.MagicShopBuyReturn.class)
	S2C_GANG_SHOP_BUY_RETURN(22518,"帮派商城购买返回"),
	@ProtocolClass(S2C_Protocol.GangChapterInfo.class)
	S2C_GANG_CHAPTER_INFO(22519,"仙盟秘宝信息"),
	/**
	 * IntValue wraps a single int and is reused for the gang shop refresh, the full bag notice and
	 * name change counts.
	 */
	@ProtocolClass(S2C_Protocol.IntValue.class)
	S2C_GANG_CHAPTER_RESET_TIMER(22520,"仙盟秘宝重置时间"),
	@ProtocolClass(S2C_Protocol.GangChapterLeftTimeInfo.class)
	S2C_GANG_CHAPTER_FREE_BATTLE_INFO(22521,"仙盟秘宝免费挑战信息"),
	@ProtocolClass(S2C_Protocol.AllGangLevelInfo.class)
	S2C_ALL_GANG_CHAPTER_INFO(22522,"全部仙盟秘宝副本信息"),
	@ProtocolClass(S2C_Protocol.GangLevelInfo.class)
	S2C_GANG_CHAPTER_UPDATE(22523,"仙盟秘宝副本更新"),
	@ProtocolClass(S2C_Protocol.GangLevelGotInfo.class)
	S2C_GANG_CHAPTER_REWARD_RECEIVE_INFO(22524,"仙盟秘宝副本奖励领取信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GANG_CHAPTER_RESET_SETTING_RESULT(22525,"仙盟秘宝重置类型设置修改返回"),
	@ProtocolClass(S2C_Protocol.GangLevelAllMyGotInfo.class)
	S2C_GANG_CHAPTER_ALL_MY_REWARD_RECEIVE_INFO(22526,"我的仙盟秘宝副本奖励领取信息"),
	
	@ProtocolClass(S2C_Protocol.ArenaBegainReturn.class)
	S2C_GANG_CHAPTER_BEGAIN_RETURN(22527,"仙盟秘宝挑战开始消息返回"),
	@ProtocolClass(S2C_Protocol.ExorcismEndReturn.class)
	S2C_GANG_CHAPTER_END_RETURN(22528,"仙盟秘宝挑战结束消息返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GANG_CHAPTER_REWARD_RECEIVE_RESULT(22529,"仙盟秘宝副本奖励领取返回"),
	@ProtocolClass(S2C_Protocol.WakeUpMarkEquipList.class)
	S2C_GANG_STAGE_REWARD_INFO(22530,"仙盟秘宝章节奖励领取信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_RECEIVE_GANG_STAGE_REWARD_RESULT(22531,"仙盟秘宝章节奖励领取返回"),
	@ProtocolClass(S2C_Protocol.GangLevelBattleHistory.class)
	S2C_GANG_CHAPTER_BATTLE_HISTORY(22532,"仙盟秘宝挑战记录信息"),
	@ProtocolClass(S2C_Protocol.IntRepeatedValue.class)
	S2C_GANG_JOIN_SET_INFO(22533,"仙盟准入条件设置信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_GANG_JOIN_SET_RESULT(22534,"仙盟准入条件设置返回"),
	@ProtocolClass(S2C_Protocol.IntValue.class)
	S2C_GANG_SHOP_FRESH(22535,"仙盟商店刷新信息"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_REFUSE_ALL_JOIN_GANG_RESULT(22536,"拒绝所有加入申请返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_JOIN_ANY_GANG_RESULT(22537,"一键加入返回"),
	@ProtocolClass(S2C_Protocol.LongValue.class)	
	S2C_REMOVE_REQUEST(22538,"删除申请"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_LEVEL_MESSAGE_RESULT(22539,"帮派留言结果返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_TOP_MESSAGE_RESULT(22540,"帮派留言置顶结果返回"),
	@ProtocolClass(S2C_Protocol.AllGangMessageInfo.class)
	S2C_ALL_GANG_MESSAGE_INFO(22541,"帮派留言内容"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHECK_LEAVE_GANG_RESULT(22542,"离开仙盟检查结果返回"),
	
	
	/**
	 * 22600 opens the fashion band: one list update plus strengthen, put on and put off results.
	 */
	@ProtocolClass(S2C_Protocol.FashionInfoList.class)
	S2C_FASHION_INFO_LIST(22600, "时装更新列表"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_FASHION_STRENGTHEN_RESULT(22601, "强化返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_FASHION_PUT_ON_RESULT(22602, "穿上返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_FASHION_PUT_OFF_RESULT(22603, "脱下返回"),

	/**
	 * A full bag is reported with an IntValue body under 22700.
	 */
	@ProtocolClass(S2C_Protocol.IntValue.class)
	S2C_BAG_FULL(22700, "背包已满"),

	/**
	 * Decompose and reduction replies start at 22801; 22800 is not declared, so getEnumById
	 * returns null for it.
	 */
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_EQUIP_DECOMPOSE_RET(22801,"装备分解返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CARD_DECOMPOSE_RET(22802,"卡牌分解返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CARD_REDUCTION_RET(22803,"卡牌归原返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ACCESSORY_REDUCTION_RET(22804,"饰品归原返回"),
	
	/**
	 * Game logic notices and operation notices use separate ids and classes.
	 */
	@ProtocolClass(S2C_Protocol.GameLogicNotice.class)
	S2C_GAME_LOGIC_NOTICE(22900,"游戏逻辑公告通知"),
	@ProtocolClass(S2C_Protocol.GameOperationNotice.class)
	S2C_OPERATION_NOTICE(22901,"运营通知"),
	
	/**
	 * 23000 carries ServerInfo as a single message.
	 */
	@ProtocolClass(S2C_Protocol.ServerInfo.class)
	S2C_SERVER_INFO(23000, "服务器返回信息"),	
	
	/**
	 * 23100 opens the world boss band; free attempt info reuses GangChapterLeftTimeInfo and attack
	 * history reuses GangLevelBattleHistory from the gang chapter messages.
	 */
	@ProtocolClass(S2C_Protocol.RoleWorldBossInfo.class)
	S2C_WORLD_BOSS_ROLE_INFO_RETURN(23100,"角色相关世界boss信息返回"),
	@ProtocolClass(S2C_Protocol.ArenaBegainReturn.class)
	S2C_WORLD_BOSS_BEGAIN_RETURN(23101,"世界boss挑战开始返回"),
	@ProtocolClass(S2C_Protocol.ExorcismEndReturn.class)
	S2C_WORLD_BOSS_END_RETURN(23102,"世界boss挑战结束返回"),
	@ProtocolClass(S2C_Protocol.WorldBossInfo.class)
	S2C_WORLD_BOSS_INFO_RETURN(23103,"世界boss信息返回"),
	@ProtocolClass(S2C_Protocol.GangChapterLeftTimeInfo.class)
	S2C_WORLD_BOSS_FREE_BATTLE_INFO(23104,"世界boss免费挑战信息返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_ATTACK_SCHOOL_SETTING_RETURN(23105,"世界boss挑战者阵容设置返回"),
	@ProtocolClass(S2C_Protocol.GangLevelBattleHistory.class)
	S2C_WORLD_BOSS_BATTLE_HISTORY(23106,"世界boss攻击信息返回"),
	@ProtocolClass(S2C_Protocol.AllWorldBossRewardInfo.class)
	S2C_WORLD_BOSS_REWARD_HISTORY(23107,"世界boss战报信息返回"),
	
	/**
	 * This is the only negative id and it has no message class; it sits between 23107 and 24100,
	 * so it does not affect getMaxCommond, which reads only the last declared constant.
	 */
	S2C_TEST_ALL_ACCOUNT_INFO(-20001, "返回全部账号"),
	
	/**
	 * 24100 opens the grain band; 24106 is skipped, so the purchase reply is 24107.
	 */
	@ProtocolClass(S2C_Protocol.GrainBattleBeginReturn.class)	
	S2C_GRAIN_BATTLE_BEGIN_RETURN(24100,"夺粮战斗开始返回"),	
	@ProtocolClass(S2C_Protocol.GrainBattleEndReturn.class)	
	S2C_GRAIN_BATTLE_END_RETURN(24101,"夺粮战斗结束返回"),	
	@ProtocolClass(S2C_Protocol.GrainChallengeList.class)	
	S2C_GRAIN_CHALLENGE_LIST(24102,"夺粮挑战列表"),	
	@ProtocolClass(S2C_Protocol.GrainInfo.class)	
	S2C_GRAIN_INFO(24103,"夺粮信息"),	
	@ProtocolClass(S2C_Protocol.GrainRevengeList.class)	
	S2C_GRAIN_REVENGE_LIST(24104,"夺粮复仇列表"),	
	@ProtocolClass(S2C_Protocol.GrainState.class)	
	S2C_GRAIN_STATE(24105,"夺粮战开始"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)	
	S2C_BUY_GRAIN_COUNT_RET(24107,"夺粮购买返回"),	

	// 秘境探险
	@ProtocolClass(S2C_Protocol.ChapterBegainReturn.class)
	S2C_SECRET_EXPLORE_BEGAIN_RETURN(24200,"秘境探险挑战开始返回"),	
	/**
	 * Secret explore finish has its own class, while the explore info reuses RoleAllChapterInfo
	 * from the chapter messages.
	 */
	@ProtocolClass(S2C_Protocol.SecretExploreFinishReturn.class)
	S2C_SECRET_EXPLORE_FINISH_RETURN(24201,"秘境探险挑战结束返回"),	
	@ProtocolClass(S2C_Protocol.RoleAllChapterInfo.class)
	S2C_SECRET_EXPLORE_INFO(24202,"角色秘境探险信息消息"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_RECEIVE_SECRET_EXPLORE_REWARD_RETURN(24203,"角色秘境探险副本奖励领取消息"),	
	
	// 神兵
	@ProtocolClass(S2C_Protocol.SuperWeaponInfoList.class)	
	S2C_SUPER_WEAPON_INFO_LIST(24300,"神兵更新列表"),	
	/**
	 * Super weapon strengthen, put on and put off replies mirror the fashion replies and use
	 * S2CResultCode.
	 */
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)	
	S2C_SUPER_WEAPON_STRENGTHEN_RESULT(24301, "神兵强化返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)	
	S2C_SUPER_WEAPON_PUT_ON_RESULT(24302, "穿上神兵返回"),
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)	
	S2C_SUPER_WEAPON_PUT_OFF_RESULT(24303, "脱下神兵返回"),
	@ProtocolClass(S2C_Protocol.SuperWeaponReductionPreview.class)
	S2C_SUPER_WEAPON_REDUCTION_PREVIEW(24304, "神兵归原预览"),
	@ProtocolClass(S2C_Protocol.SuperWeaponInfoDelList.class)	
	S2C_SUPER_WEAPON_INFO_DEL_LIST(24305,"神兵删除列表"),	
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_SUPER_WEAPON_REDUCTION_RESULT(24306, "神兵归原返回"),
	
	// vip
	@ProtocolClass(S2C_Protocol.VipInfo.class)
	S2C_VIP_INFO(24400, "VIP信息"),	
	
	// 改名
	@ProtocolClass(S2C_Protocol.S2CResultCode.class)
	S2C_CHANGE_NAME_RESULT(24500, "改名结果"),	
	/**
	 * Declared last, so getMaxCommond returns 24501; any constant appended after it becomes the
	 * one getMaxCommond reads, whatever its id.
	 */
	@ProtocolClass(S2C_Protocol.IntValue.class)
	S2C_CHANGE_NAME_TIMES(24501, "改名次数");	
	

	/**
	 * Command id given in the constant's declaration; only the constructor assigns it, and
	 * getEnumById matches on it.
	 */
	private int id;

	/**
	 * Chinese label from the declaration, exposed only through getDes.
	 */
	private String des;

	/**
	 * Enum constructors can only be called by the constant declarations above, so each id and
	 * description is fixed when the enum class is initialised.
	 */
	private S2C_CommandEnum(int id, String des) {
		this.id = id;
		this.des = des;
	}

	public int getId() {
		return id;
	}

	public String getDes() {
		return des;
	}

	/**
	 * Returns toString(); this enum does not override it, so the result is the declared constant
	 * name, such as S2C_HEART_BEAT, not the description.
	 */
	public String getName() {
		return toString();
	}

	/**
	 * 
	 * @return 命令枚举个数减一
	 */
	public static int getCommondNum() {
		// values() returns a new array with every constant, so the result is the constant count
		// minus one; a one-constant enum would give 0.
		return S2C_CommandEnum.values().length - 1;
	}

	/**
	 * 
	 * @return 最后一个命令的命令号
	 */
	public static int getMaxCommond() {
		// Picks the id of whichever constant is declared last, not the largest id; values() is
		// called twice here, and each call builds a new array.
		return S2C_CommandEnum.values()[S2C_CommandEnum.values().length - 1].getId();
	}

	/**
	 * Turns a numeric id back into its constant, for example 20001 gives S2C_ERROR_CODE and 100
	 * gives S2C_HEART_BEAT.
	 */
	public static S2C_CommandEnum getEnumById(int id) {
		// values() copies all constants on each call, so every lookup is a linear scan costing
		// time proportional to the number of constants.
		S2C_CommandEnum[] enums = S2C_CommandEnum.values();
		for (S2C_CommandEnum enumTemp : enums) {
			// The loop returns on the first match, so if two constants ever shared an id, the one
			// declared earlier would be the only one found.
			if (enumTemp.getId() == id) {
				return enumTemp;
			}
		}
		// An undeclared id such as 20038 ends here; callers get null rather than an exception and
		// must check for it.
		return null;
	}

}
