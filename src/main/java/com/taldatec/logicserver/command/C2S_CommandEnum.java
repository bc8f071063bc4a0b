/*
 * Defines the numeric command ids a client sends to the logic server. Each id is paired with a
 * readable description and an isEratingJoin flag, and many constants also carry a @ProtocolClass
 * annotation naming a C2S_Protocol message type. Callers turn a received integer into a constant
 * with getEnumById, and the static isEratingJoin is built on that lookup. getCommondNum and
 * getMaxCommond report the size of the table and the id of its last entry. Ids 101 to 106 sit in
 * the reserved system block, gameplay commands start at 10000, and one test command uses a
 * negative id.
 */
package com.taldatec.logicserver.command;

import com.taldatec.net.socket.codec.ProtocolClass;
import com.taldatec.protocol.C2S_Protocol;

/**
 * Lookups compare ids through a linear scan, so each id must be unique; a duplicate would be
 * hidden behind whichever constant is declared first. Declaration order also matters for
 * getMaxCommond, which reads only the last constant.
 */
public enum C2S_CommandEnum {


	//消息号为100~200的，为系统保留给各类服务器的消息预留，玩法消息请在其后添加！
	C2S_HEART_BEAT(100, "心跳检测消息"),
	/**
	 * Both reconnect ids, 101 and 102, share the Reconnect message type and set isEratingJoin to
	 * true. The login ids 103 and 104 below do the same with UserInfo.
	 */
	@ProtocolClass(C2S_Protocol.Reconnect.class)
	C2S_RECONNECT_PC(101, "断线重连消息", true),
	@ProtocolClass(C2S_Protocol.Reconnect.class)
	C2S_RECONNECT(102, "断线重连消息", true),
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_USER_LOGIN_PC(103, "用户登录消息", true),
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_USER_LOGIN(104, "用户登录消息", true),
	/**
	 * Passing false explicitly gives the same flag value as the two-argument constructor would.
	 */
	@ProtocolClass(C2S_Protocol.ClientDumpBattleResult.class)
	C2S_CLIENT_DUMP_BATTLE_RESULT(105,"客户端的战斗录像结果",false),
	C2S_REQUEST_UPDATE(106,"重连后消息补发请求",false),


	/**
	 * The id 10018 sits between 10017 and 10019, which are declared further down. Position in the
	 * list need not follow id order, except for the last constant that getMaxCommond reads.
	 */
	@ProtocolClass(C2S_Protocol.ChatMsg.class)
	C2S_GM(10018,"GM消息"),
	/**
	 * 用户信息
	 */
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_CREATE_USER(10000, "创建用户消息", true),
	/**
	 * 卡牌
	 */
	@ProtocolClass(C2S_Protocol.Swallow.class)
	C2S_SWALLOW_CARD(10002, "吞噬卡牌消息"),
	/**
	 * The same ChangeBattlePosition type is attached again to C2S_CHANGE_ARTIFACT_POSITION
	 * (12100), so one protocol class can back several ids and cannot by itself identify a command.
	 */
	@ProtocolClass(C2S_Protocol.ChangeBattlePosition.class)
	C2S_CHANGE_BATTLE_POSITION(10003, "更改卡牌出战位置消息"),
	/**
	 * 角色
	 */
	@ProtocolClass(C2S_Protocol.CreateRole.class)
	C2S_CREATE_ROLE(10005, "创建角色消息", true),
	/**
	 * 角色登录
	 */
	@ProtocolClass(C2S_Protocol.RoleJoinGame.class)
	C2S_ROLE_JOIN_GAME(10006, "角色登录消息", true),

	/**
	 * 关卡挑战
	 */
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_CHAPTER_BEGAIN(10007, "关卡挑战开始消息"),
	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_CHAPTER_FINISH(10008, "关卡挑战结束消息"),
	/**
	 * 装备
	 */
	@ProtocolClass(C2S_Protocol.EquipOutfit.class)
	C2S_EQUIP_OUTFIT(10009, "装备穿着信息更新消息"),
	/**
	 * 任务
	 */
	@ProtocolClass(C2S_Protocol.TaskUpdate.class)
	C2S_QUEST_UPDATE(10010, "任务信息更新消息"),
	/**
	 * 强化
	 */
	@ProtocolClass(C2S_Protocol.OutfitStrengthen.class)
	C2S_OUTFIT_STRENGTHEN(10011, "装备强化消息"),
	/**
	 * 罪人的王座  关卡扫荡
	 */
	@ProtocolClass(C2S_Protocol.ChapterSweep.class)
	C2S_CHAPTER_SWEEP_BEGAIN(10012, "关卡扫荡消息"),
	/**
	 * 卡牌突破
	 */
	@ProtocolClass(C2S_Protocol.Advanced.class)
	C2S_CARD_ADVANCED(10013, "卡牌突破"),
	/**
	 * 合成
	 */
	@ProtocolClass(C2S_Protocol.CompoundCardPiece.class)
	C2S_COMPOUND_CARD_PIECE(10014, "卡牌碎片合成消息"),
	/**
	 * 装备随便碎片合成
	 */
	@ProtocolClass(C2S_Protocol.CompoundOutfitPiece.class)
	C2S_COMPOUND_OUTFIT_PIECE(10015, "装备碎片合成消息"),
	/**
	 * 物品出售
	 */
	@ProtocolClass(C2S_Protocol.SaleGoods.class)
	C2S_SALE_GOODS(10016, "物品出售消息"),
	/**
	 * 阶段奖励领取
	 */
	C2S_ROLE_STAGE_REWARD_RECEIVE(10017, "章节奖励领取"),
	/**
	 * 卡牌抽取
	 */
	@ProtocolClass(C2S_Protocol.RaffleCard.class)
	C2S_RAFFLE_CARD(10019, "抽卡消息"),

	/**
	 * 数据获取请求
	 */
	C2S_REQUEST_ALL_CARD_INFO(10020, "请求所有卡牌数据"),
	/**
	 * The data requests from 10020 to 10032 carry no annotation. Id 10032 is declared here, before
	 * 10030 and 10031, so ids are not declared in sorted order.
	 */
	C2S_REQUEST_BATTLE_CARD_POSITION_INFO(10021, "请求所有战斗卡牌数据"),
	C2S_REQUEST_ALL_CARD_PIECE_INFO(10022, "请求所有卡牌碎片数据"),
	C2S_REQUEST_ALL_OUTFIT_INFO(10023, "请求所有装备数据"),
	C2S_REQUEST_ALL_CHAPTER_INFO(10024, "请求所有章节数据"),
	C2S_REQUEST_ALL_ITEM_INFO(10025, "请求所有物品数据"),
	C2S_REQUEST_FINANCE_INFO(10026, "请求所有财富数据"),
	C2S_REQUEST_ALL_OUTFIT_PIECE_INFO(10027, "请求所有装备随便数据"),
	C2S_REQUEST_ALL_STAGE_REWARD_INFO(10028, "请求阶段奖励数据"),
	C2S_REQUEST_RAFFLE_CARD_INFO(10029, "请求角色抽卡信息数据"),
	C2S_REQUEST_ROLE_SETTING_INFO(10032, "请求角色设置信息数据"),
	/**
	 * 关卡宝箱领取
	 */
	@ProtocolClass(C2S_Protocol.ChapterReward.class)
	C2S_RECEIVE_CHAPTER_REWARD(10030, "关卡宝箱领取消息"),
	/**
	 * 使用物品
	 */
	@ProtocolClass(C2S_Protocol.UseItem.class)
	C2S_USE_ITEM(10031, "宝箱使用"),

	/**
	 * 角色设置项修改
	 */
	@ProtocolClass(C2S_Protocol.UserSetting.class)
	C2S_ROLE_CHANGGED_SETTING(10033, "角色设置信息修改"),
	/**
	 * 装备精炼
	 */
	@ProtocolClass(C2S_Protocol.OutfitRefine.class)
	C2S_OUTFIT_REFINE(10037, "装备精练消息"),
	@ProtocolClass(C2S_Protocol.Foster.class)
	C2S_FOSTER(10038, "培养"),
	@ProtocolClass(C2S_Protocol.ReplaceFoster.class)
	C2S_REPLACE_FOSTER(10039, "替换培养"),
	/**
	 * 首饰强化
	 */
	@ProtocolClass(C2S_Protocol.AccessoryStrength.class)
	C2S_ACCESSORY_STRENGTH(10040, "饰品强化"),
	/**
	 * 首饰精炼
	 */
	@ProtocolClass(C2S_Protocol.AccessoryRefine.class)
	C2S_ACCESSORY_REFINE(10041, "饰品精炼"),
	/**
	 * 卡牌分解
	 */
	@ProtocolClass(C2S_Protocol.DecomposeRole.class)
	C2S_DECOMPOSE_ROLE(10042, "分解卡牌"),
	/**
	 * 开牌预览
	 */
	@ProtocolClass(C2S_Protocol.PreviewDecomposeRole.class)
	C2S_PREVIEW_DECOMPOSE_ROLE(10043, "分解开牌预览"),
	/**
	 * 卡牌归还预览
	 */
	@ProtocolClass(C2S_Protocol.PreviewRoleReduction.class)
	C2S_PREVIEW_ROLE_REDUCTION(10044, "卡牌归原预览"),
	/**
	 * 卡牌归原
	 */
	@ProtocolClass(C2S_Protocol.RoleReduction.class)
	C2S_ROLE_REDUCTION(10045, "卡牌归原"),
	/**
	 * 装备分解预览
	 */
	@ProtocolClass(C2S_Protocol.PreviewOutfitDecompose.class)
	C2S_PREVIEW_OUTFIT_DECOMPOSE(10046, "预览装备分解"),
	/**
	 * 装备分解
	 */
	@ProtocolClass(C2S_Protocol.OutfitDecompose.class)
	C2S_OUTFIT_DECOMPOSE(10047, "确定装备分解"),
	/**
	 * 饰品归元预览
	 */
	@ProtocolClass(C2S_Protocol.PreviewAccessoryReduction.class)
	C2S_PREVIEW_ACCESSORY_REDUCTION(10048, "预览饰品归原"),
	/**
	 * 饰品归元
	 */
	@ProtocolClass(C2S_Protocol.AccessoryReduction.class)
	C2S_ACCESSORY_REDUCTION(10049, "确定饰品归原"),

	/**
	 * 夺宝
	 */
	@ProtocolClass(C2S_Protocol.RobBegain.class)
	C2S_ROB_BEGAIN(10050, "夺宝开始"),
	/**
	 * C2S_ROB_FIVE_TIMES below reuses RobBegain, so the five-times request differs from a single
	 * rob start only by its id.
	 */
	@ProtocolClass(C2S_Protocol.RobFinish.class)
	C2S_ROB_FINISH(10051, "夺宝结束"),
	/**
	 * 夺宝5次
	 */
	@ProtocolClass(C2S_Protocol.RobBegain.class)
	C2S_ROB_FIVE_TIMES(10052, "夺宝五次"),

	/**
	 * 所有夺宝列表查询
	 */
	C2S_REQUEST_ROBBED_ROLEINFO_LIST(10053, "请求抢夺列表数据"),


	/**
	 * 觉醒
	 */
	@ProtocolClass(C2S_Protocol.LevelUpWakeUp.class)
	C2S_LEVEL_UP_WAKE_UP(10100, "升级觉醒"),
	@ProtocolClass(C2S_Protocol.ComposeWakeUpEquip.class)
	C2S_COMPOSE_WAKE_UP_EQUIP(10101, "合成觉醒装备"),
	@ProtocolClass(C2S_Protocol.WearWakeUpEquip.class)
	C2S_WEAR_WAKE_UP_EQUIP(10102, "穿上觉醒装备"),
	@ProtocolClass(C2S_Protocol.MarkWakeUpEquip.class)
	C2S_MARK_WAKE_UP_EQUIP(10103, "标记或取消标记"),
	@ProtocolClass(C2S_Protocol.SellWakeUpEquip.class)
	C2S_SELL_WAKE_UP_EQUIP(10104, "出售觉醒装备"),

	/**
	 * 天命
	 */
	@ProtocolClass(C2S_Protocol.LevelUpDestiny.class)
	C2S_LEVEL_UP_DESTINY(10200, "升级天命"),

	/**
	 * 商城
	 */
	@ProtocolClass(C2S_Protocol.BuyShopGoods.class)
	C2S_BUY_NORMAL_SHOP_GOODS(10300, "普通商城购买"),
	@ProtocolClass(C2S_Protocol.BuyShopGoods.class)
	C2S_BUY_SPECIAL_SHOP_GOODS(10301, "特殊商城购买"),
	@ProtocolClass(C2S_Protocol.ShopRefresh.class)
	C2S_SPECIAL_SHOP_REFRESH(10302, "特殊商城更新"),
	/**
	 * ShopRefresh serves both the special shop refresh (10302) and this base-info request, and
	 * later the gang shop info request (12516).
	 */
	@ProtocolClass(C2S_Protocol.ShopRefresh.class)
	C2S_SPECIAL_SHOP_BASE_INFO(10303, "特殊商城基本信息更新"),

	/**
	 * 排行榜
	 */
	@ProtocolClass(C2S_Protocol.AckPvpRankInfoList.class)
	C2S_RANK_INFO_LIST(10400, "请求排行榜数据"),
	@ProtocolClass(C2S_Protocol.AckMyPvpRankInfo.class)
	C2S_MY_RANK_INFO(10401, "请求自己的排名"),
	@ProtocolClass(C2S_Protocol.LookOhterPvpRoleInfo.class)
	C2S_LOOK_OTHER_ROLE_INFO(10402, "查看排行榜上角色信息"),

	/**
	 * 竞技场
	 */
	@ProtocolClass(C2S_Protocol.ArenaBegain.class)
	C2S_ARENA_BEGAIN(10500, "竞技场开始"),
	/**
	 * ArenaEnd is also attached to C2S_EXORCISM_END (11002), so the two battle-end commands are
	 * told apart only by id.
	 */
	@ProtocolClass(C2S_Protocol.ArenaEnd.class)
	C2S_ARENA_END(10501, "竞技场结束"),
	C2S_REQUEST_ARENA_LIST(10502, "请求竞技场列表"),
	@ProtocolClass(C2S_Protocol.ArenaBegain.class)
	C2S_ARENA_FIVE_TIMES(10503, "挑战五次"),

	/**
	 * 修灵
	 */
	@ProtocolClass(C2S_Protocol.LevelUpPractice.class)
	C2S_LEVEL_UP_PRACTICE(10600, "升级修灵"),

	/**
	 * 活动关卡
	 */
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_ACTIVITY_CHAPTER_BEGIN(10700, "活动关卡挑战开始消息"),
	/**
	 * ChapterFinish is shared by the finish ids 10008, 10701, 12526 and 13001, matching the shared
	 * ChapterBegain on 10007, 10700, 12525 and 13000.
	 */
	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_ACTIVITY_CHAPTER_FINISH(10701, "活动关卡挑战结束消息"),

	/**
	 * 秘境异闻录
	 */

	@ProtocolClass(C2S_Protocol.ChoiceAttributeFix.class)
	C2S_CHOICE_ATTRIBUTE_FIX(10901,"选择属性加成"),

	@ProtocolClass(C2S_Protocol.BuyTowerSecretGood.class)
	C2S_BUY_TOWER_SECRET_GOOD(10902,"购买密境商店"),

	@ProtocolClass(C2S_Protocol.TowerReset.class)
	C2S_TOWER_RESET(10903,"妖塔重置"),
	@ProtocolClass(C2S_Protocol.TowerSwap.class)
	C2S_TOWER_SWAP(10904,"妖塔扫荡"),

	@ProtocolClass(C2S_Protocol.BuyTowerEliteTime.class)
	C2S_BUY_TOWER_ELITE_TIME(10905,"购买妖塔精英本次数"),


	/**
	 * 驱魔秘境
	 */
	C2S_REQUEST_ALL_EXORCISMINFO(11000,"获取驱魔秘境BOSS列表"),
	@ProtocolClass(C2S_Protocol.ExorcismBegain.class)
	C2S_EXORCISM_BEGAIN(11001, "驱魔秘境挑战开始"),
	@ProtocolClass(C2S_Protocol.ArenaEnd.class)
	C2S_EXORCISM_END(11002, "驱魔秘境挑战结束"),
	@ProtocolClass(C2S_Protocol.ExorcismDailyRewardReceive.class)
	C2S_EXORCISM_DAILY_REWARD_RECEIVE(11003, "驱魔秘境每日奖励领取"),
	@ProtocolClass(C2S_Protocol.RoleExorcismShareReturn.class)
	C2S_ROLE_EXORCISM_SHARE_RETURN(11004, "boss分享询问返回"),

	/**
	 * LongValue appears here and on several artifact and gang commands with unrelated meanings;
	 * the id decides what the payload stands for.
	 */
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REQUEST_TARGET_EXORCISMINFO(11005, "获取驱魔秘境指定BOSS信息"),
	C2S_REQUEST_EXORCISM_COST_INFO(11006, "获取驱魔秘境消耗信息"),

	/**
	 * 仙府
	 */
	@ProtocolClass(C2S_Protocol.Patrol.class)
	C2S_PATROL(11100, "巡逻"),

	@ProtocolClass(C2S_Protocol.GetFairyPalaceSummaryList.class)
	C2S_GET_FAIRY_PALACE_SUMMARY_LIST(11101, "获得仙府模块概要"),
	@ProtocolClass(C2S_Protocol.GetFairyDetail.class)
	C2S_GET_FAIRY_DETAIL(11102, "获取仙府详细项"),
	@ProtocolClass(C2S_Protocol.AwardPatrol.class)
	C2S_AWARD_PATROL(11103, "领取巡逻收益"),
	@ProtocolClass(C2S_Protocol.KillDevil.class)
	C2S_KILL_DEVIL(11104, "除妖"),

	@ProtocolClass(C2S_Protocol.GetTaskReward.class)
	C2S_GET_TASK_REWARD(11200, "领取任务奖励"),
	@ProtocolClass(C2S_Protocol.ScoreExchange.class)
	C2S_SCORE_EXCHANGE(11201, "日常任务积分兑换"),

	/**
	 * 好友
	 */
	@ProtocolClass(C2S_Protocol.RequstRecommendList.class)
	C2S_REQUEST_RECOMMEND_LIST(11400, "推荐好友列表"),
	@ProtocolClass(C2S_Protocol.DrawEnergyReward.class)
	C2S_DRAW_ENERGY_REWARD(11401, "领取精力"),
	@ProtocolClass(C2S_Protocol.PresentEnergy.class)
	C2S_PRESENT_ENERGY(11402, "赠送精力"),
	@ProtocolClass(C2S_Protocol.TryAddFriend.class)
	C2S_TRY_ADD_FRIEND(11403, "发送申请"),
	@ProtocolClass(C2S_Protocol.ConfirmFriendApply.class)
	C2S_CONFIRM_FRIEND_APPLY(11404, "拒绝请求"),
	@ProtocolClass(C2S_Protocol.RefuseFriendApply.class)
	C2S_REFUSE_FRIEND_APPLY(11405, "拒绝请求"),
	@ProtocolClass(C2S_Protocol.DeleteFriend.class)
	C2S_DELETE_FRIEND(11406, "删除好友"),
	@ProtocolClass(C2S_Protocol.DeleteBlackPlayer.class)
	C2S_DELETE_BLACK_PLAYER(11407, "删除黑名单"),
	@ProtocolClass(C2S_Protocol.AddBlackPlayer.class)
	C2S_ADD_BLACK_PLAYER(11408, "添加黑名单"),
	@ProtocolClass(C2S_Protocol.RequestPlayerInfo.class)
	C2S_REQUEST_PLAYER_INFO(11409, "获取某个玩家的名牌"),

	/**
	 * 单元活动
	 */
	@ProtocolClass(C2S_Protocol.ReceiveReward.class)
	C2S_RECEIVE_REWARD(11500, "领取奖励"),


	/**
	 * 社交
	 */
	@ProtocolClass(C2S_Protocol.SendChatContent.class)
	C2S_SEND_CHAT_CONTENT(11600, "发送聊天"),
	@ProtocolClass(C2S_Protocol.NullRequest.class)
	C2S_SYN_OFFLIEN_CHAT(11601, "同步离线聊天数据"),
	C2S_QUEST_SCENE_ROLE_INFO_LIST(11700, "请求场景角色信息"),
	@ProtocolClass(C2S_Protocol.RolePositionInfo.class)
	C2S_ROLE_POSITION_INFO(11701, "发送角色坐标信息"),

	/**
	 * 随机仙名
	 */
	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_GET_RANDOM_ROLE_NAME(11800, "获取随机名字", true),


	/**
	 * 重置关卡
	 */
	@ProtocolClass(C2S_Protocol.ResetChapter.class)
	C2S_RESET_CHAPTER(11900, "重置关卡"),

	/**
	 * 夺宝玩家有免战盾获取
	 */
	C2S_REQUEST_FREE_ROB(12000, "夺宝免战倒计时获取"),

	/**
	 * 法宝系统
	 */
	@ProtocolClass(C2S_Protocol.ChangeBattlePosition.class)
	C2S_CHANGE_ARTIFACT_POSITION(12100, "法宝出战位置更改"),
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_ARTIFACT_STRENGTHEN(12101, "法宝强化"),
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_ARTIFACT_REFINE(12102, "法宝淬炼"),

	C2S_REQUEST_ALL_ARTIFACT_PIECE_INFO(12103, "请求所有法宝碎片数据"),
	@ProtocolClass(C2S_Protocol.CompoundCardPiece.class)
	C2S_COMPOUND_ARTIFACT_PIECE(12104, "法宝碎片合成消息"),

	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_ARTIFACT_CHANGE_RIDE(12105, "法宝骑乘更新"),

	@ProtocolClass(C2S_Protocol.PreviewRoleReduction.class)
	C2S_PREVIEW_ARTIFACT_REDUCTION(12106, "法宝归原预览"),
	@ProtocolClass(C2S_Protocol.RoleReduction.class)
	C2S_ARTIFACT_REDUCTION(12107, "法宝归原"),

	@ProtocolClass(C2S_Protocol.FeedBack.class)
	C2S_FEED_BACK(12200, "用户反馈"),

	@ProtocolClass(C2S_Protocol.AckActivitySummaryList.class)
	C2S_ACK_ACTIVITY_SUMMARY_LIST(12300, "获取活动概要"),
	@ProtocolClass(C2S_Protocol.AckActivityDetail.class)
	C2S_ACK_ACTIVITY_DETAIL(12301, "获取任务类型的活动详细"),
	@ProtocolClass(C2S_Protocol.BuyActivityGood.class)
	C2S_BUY_ACTIVITY_GOOD(12302, "购买活动商店"),
	@ProtocolClass(C2S_Protocol.UseActivityItem.class)
	C2S_USE_ACTIVITY_ITEM(12303, "使用活动物品"),
	/**
	 * Requesting a code (12304) and entering it (12305) use the same BindPhone type.
	 */
	@ProtocolClass(C2S_Protocol.BindPhone.class)
	C2S_BIND_PHONE_REQUEST_CODE(12304, "绑定手机请求验证码"),
	@ProtocolClass(C2S_Protocol.BindPhone.class)
	C2S_BIND_PHONE_INPUT_CODE(12305, "绑定手机验证验证码"),

	@ProtocolClass(C2S_Protocol.BuyActivity7Good.class)
	C2S_BUY_ACTIVITY7_GOOD(12400, "购买七日开服商店物品"),
	@ProtocolClass(C2S_Protocol.GetActivity7GoodLeft.class)
	C2S_ACTIVITY7_GOOD_LEFT(12401, " 购买剩余"),
	/**
	 * 帮会系统
	 */
	@ProtocolClass(C2S_Protocol.CreateLeague.class)
	C2S_CREATE_GANG(12500, "帮派创建", true),
	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_ALL_GANG_INFO(12501, "请求所有帮派数据"),
	C2S_REQUEST_MY_GANG_INFO(12502, "请求我的帮派数据"),
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REQUEST_JOIN_GANG(12503, "申请加入帮派"),
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REMOVE_REQUEST_JOIN_GANG(12504, "取消加入帮派申请"),

	C2S_ROLE_REQUEST_JOIN_GANG_INFO(12505, "角色获取已发送的加入帮派申请"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_GANG_REQUEST_JOIN_GANG_INFO(12506, "帮派获取接收到的加入帮派申请"),

	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_ALLOW_REQUEST_JOIN_GANG(12507, "同意加入帮派申请"),
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REFUSE_REQUEST_JOIN_GANG(12508, "拒绝加入帮派申请"),

	C2S_REQUEST_ALL_GANG_MEMBER_INFO(12509, "帮派成员信息请求"),

	C2S_REQUEST_ALL_GANG_LOG_INFO(12510, "帮派日志信息请求"),

	/**
	 * Ids need not be contiguous: 12511 is not declared, so getEnumById(12511) returns null.
	 */
	@ProtocolClass(C2S_Protocol.ChangeLeagueForm.class)
	C2S_CHANGE_GANG_FORM(12512, "帮派组成修改", true),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_GANG_BUILD(12513, "帮派加固"),
	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_RECEIVE_GANG_BUILD_REWARD(12514, "帮派加固奖励领取"),

	/**
	 * StringValue is also the type on C2S_LEAVE_GANG_MESSAGE and C2S_CHANGE_ROLE_NAME.
	 */
	@ProtocolClass(C2S_Protocol.StringValue.class)
	C2S_REQUEST_TARGET_GANG_INFO(12515, "帮派查询"),
	@ProtocolClass(C2S_Protocol.ShopRefresh.class)
	C2S_REQUEST_GANG_SHOP_INFO(12516, "帮派商店信息请求"),
	@ProtocolClass(C2S_Protocol.BuyShopGoods.class)
	C2S_GANG_SHOP_BUY(12517, "帮派商城购买"),

	C2S_REQUEST_GANG_CHAPTER_INFO(12518, "请求仙盟秘宝信息"),
	C2S_REQUEST_GANG_CHAPTER_RESET_TIMER(12519, "请求仙盟秘宝重置时间"),
	C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO(12520, "请求仙盟秘宝免费挑战信息"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_ALL_GANG_CHAPTER_INFO(12521, "请求所有仙盟秘宝副本信息"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_GANG_CHAPTER_REWARD_RECEIVE_INFO(12522, "请求仙盟秘宝副本奖励领取信息"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_GANG_CHAPTER_RESET_SETTING(12523, "仙盟秘宝副本重置设定"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_MY_GANG_CHAPTER_REWARD_RECEIVE_INFO(12524, "请求我的仙盟秘宝副本奖励领取信息"),
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_GANG_CHAPTER_BEGAIN(12525, "仙盟秘宝开始"),

	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_GANG_CHAPTER_END(12526, "仙盟秘宝结束"),

	@ProtocolClass(C2S_Protocol.IntRepeatedValue.class)
	C2S_GANG_CHAPTER_REWARD_RECEIVE(12527, "仙盟秘宝副本奖励领取"),

	C2S_REQUEST_GANG_STAGE_REWARD_INFO(12528, "请求仙盟章节奖励领取信息"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_RECEIVE_GANG_STAGE_REWARD(12529, "领取仙盟章节奖励"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_REQUEST_GANG_CHAPTER_BATTLE_HISTORY(12530, "请求仙盟秘宝攻击记录"),
	C2S_REQUEST_GANG_JOIN_SET(12531, "请求仙盟准入条件设定"),
	@ProtocolClass(C2S_Protocol.IntRepeatedValue.class)
	C2S_GANG_JOIN_SET(12532, "仙盟准入条件设定"),
	C2S_REFUSE_ALL_REQUEST(12533, "拒绝所有加入帮派申请"),
	C2S_JOIN_ANY_GANG(12534, "一键加入"),

	@ProtocolClass(C2S_Protocol.StringValue.class)
	C2S_LEAVE_GANG_MESSAGE(12535, "仙盟留言"),
	@ProtocolClass(C2S_Protocol.LongRepeatedValue.class)
	C2S_TOP_GANG_MESSAGE(12536, "仙盟留言置顶"),
	C2S_CHECK_LEAVE_GANG_MESSAGE(12537, "离开仙盟检查"),
	@ProtocolClass(C2S_Protocol.FashionStrengthen.class)
	C2S_FASHION_STRENGTHEN(12600, "时装强化"),
	@ProtocolClass(C2S_Protocol.PutOnFashion.class)
	C2S_PUT_ON_FASHION(12601, "穿上时装"),
	@ProtocolClass(C2S_Protocol.PutOffFashion.class)
	C2S_PUT_OFF_FASHION(12602, "脱下时装"),
	@ProtocolClass(C2S_Protocol.QueryActivityItem.class)
	C2S_QUERY_ACTIVITY_ITEM(12700, "查询活动奖励"),

	C2S_REQUEST_ROLE_WORLD_BOSS_INFO(12800, "角色相关世界boss信息请求"),
	@ProtocolClass(C2S_Protocol.BattleBegain.class)
	C2S_WORLD_BOSS_BEGAIN(12801, "世界boss挑战开始"),

	@ProtocolClass(C2S_Protocol.BattleEnd.class)
	C2S_WORLD_BOSS_END(12802, "世界boss挑战结束"),
	C2S_REQUEST_WORLD_BOSS_INFO(12803, "世界boss信息请求"),
	C2S_REQUEST_WORLD_BOSS_FREE_BATTLE_INFO(12804, "世界boss免费攻打信息请求"),

	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_ATTACK_SCHOOL_SETTING(12805, "世界boss挑战者阵容设置"),

	C2S_REQUEST_WORLD_BOSS_BATTLE_HISTORY(12806, "世界boss攻击信息请求"),
	/**
	 * The test constant after this one has id -10001, so ids are not all positive, and it sits
	 * mid-list. getEnumById still finds it by exact match.
	 */
	C2S_REQUEST_WORLD_BOSS_REWARD_HISTORY(12807, "世界boss战报信息请求"),
	/**
	 * 测试用的
	 */
	C2S_TEST_GET_ALL_ACCOUNT_INFO(-10001, "压测获得全部账号"),


	/**
	 * 夺粮玩法
	 */
	@ProtocolClass(C2S_Protocol.GrainBattleBegin.class)
	C2S_GRAIN_BATTLE_BEGIN(12900, "夺粮开始"),

	@ProtocolClass(C2S_Protocol.GrainBattleEnd.class)
	C2S_GRAIN_BATTLE_END(12901, "夺粮结束"),


	@ProtocolClass(C2S_Protocol.AckGrainRoleList.class)
	C2S_ACK_GRAIN_ROLE_LIST(12902, "请求列表"),
	@ProtocolClass(C2S_Protocol.AckGrainInfo.class)
	C2S_ACK_GRAIN_INFO(12903, "请求个人信息"),

	@ProtocolClass(C2S_Protocol.BuyGrainCount.class)
	C2S_BUY_GRAIN_COUNT(12904, "购买夺粮信息"),

	@ProtocolClass(C2S_Protocol.GrainChoiceGang.class)
	C2S_GRAIN_CHOICE_GANG(12905, "选择帮会"),


	/**
	 * 秘境探险
	 */
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_SECRET_EXPLORE_BEGAIN(13000, "秘境探险挑战开始消息"),
	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_SECRET_EXPLORE_FINISH(13001, "秘境探险战结束消息"),
	@ProtocolClass(C2S_Protocol.ChapterReward.class)
	C2S_RECEIVE_SECRET_EXPLORE_REWARD(13002, "秘境探险宝箱领取消息"),
	C2S_REQUEST_ALL_SECRET_EXPLORE_INFO(13003, "秘境探险数据请求"),


	/**
	 * 神兵系统
	 */
	@ProtocolClass(C2S_Protocol.SuperWeaponStrengthen.class)
	C2S_SUPER_WEAPON_STRENGTHEN(13100, "神兵强化"),
	@ProtocolClass(C2S_Protocol.PutOnSuperWeapon.class)
	C2S_PUT_ON_SUPER_WEAPON(13101, "穿上神兵"),
	@ProtocolClass(C2S_Protocol.PutOffSuperWeapon.class)
	C2S_PUT_OFF_SUPER_WEAPON(13102, "脱下神兵"),
	@ProtocolClass(C2S_Protocol.PreviewSuperWeaponReduction.class)
	C2S_PREVIEW_SUPER_WEAPON_REDUCTION(13103, "神兵归原预览"),
	@ProtocolClass(C2S_Protocol.SuperWeaponReduction.class)
	C2S_SUPER_WEAPON_REDUCTION(13104, "神兵归原"),
	/**
	 * 邮件
	 */
	C2S_REQUEST_ALL_MAIL_INFO(13200, "请求多有邮件信息"),
	/**
	 * 改名
	 */
	@ProtocolClass(C2S_Protocol.StringValue.class)
	C2S_CHANGE_ROLE_NAME(13300, "改名", true),

	/**
	 * The first semicolon ends the constant list, which Java requires before the fields and
	 * methods that follow.
	 */
	;;


	/**
	 * Set once in each constructor and read through getId; this is the value matched against an
	 * incoming command number.
	 */
	private int id;
	private String des;
	/**
	 * The false initializer stays in place for constants built with the two-argument constructor.
	 */
	private boolean isEratingJoin = false;

	/**
	 * Field initializers run before this body, so assigning the argument here replaces the false
	 * default; C2S_USER_LOGIN (104) ends up true.
	 */
	C2S_CommandEnum(int id, String des, boolean isEratingJoin){
		this.id = id;
		this.des = des;
		this.isEratingJoin=isEratingJoin;
	}


	/**
	 * Leaves isEratingJoin at its false initializer, as for C2S_GM (10018).
	 */
	C2S_CommandEnum(int id, String des){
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
	 * toString is not overridden in this enum, so this returns the declared constant name, for
	 * example "C2S_GM" for id 10018.
	 */
	public String getName() {
		return this.toString();
	}
	/**
	 * Unknown ids such as 99 make getEnumById return null, and this method then returns false
	 * instead of dereferencing. For 101 it returns true, and for 10018 false.
	 */
	public static boolean isEratingJoin(int commondId){
		C2S_CommandEnum commond = getEnumById(commondId);
		if(commond!=null) return commond.isEratingJoin;
		else return false;
	}

	/**
	 * values() returns a new array on each call, and its length is the number of declared
	 * constants.
	 */
	public static int getCommondNum(){
		return C2S_CommandEnum.values().length;
	}

	/**
	 * Returns the id of the last declared constant without comparing ids. With the current order
	 * that is C2S_CHANGE_ROLE_NAME at 13300, which is also the largest id. A constant added later
	 * reaches this result only if it is appended at the end.
	 */
	public static int getMaxCommond(){
		return C2S_CommandEnum.values()[C2S_CommandEnum.values().length-1].getId();
	}

	/**
	 * Scans in declaration order and returns the first constant whose id equals the argument. Each
	 * call copies the values array, so the cost grows with the number of constants. Example: 10018
	 * returns C2S_GM.
	 */
	public static C2S_CommandEnum getEnumById(int id){
		for(C2S_CommandEnum enumTemp : C2S_CommandEnum.values()){
			if(enumTemp.getId() == id) return enumTemp;
		}
		// Reached for any undeclared id, such as 0, 10004 or 12511. Callers of this method must
		// handle null, as isEratingJoin does.
		return null;
	}



}
