/*
 * Holds the server's result codes as public static int fields with default values, in a class
 * extending BaseDefData. Because the fields are not final, their values are not compile-time
 * constants. They cannot serve as switch case labels, and any copy taken before they are
 * overwritten keeps the default. The constructor does nothing and instances hold no codes, so
 * every reader sees one shared value per name.
 */
package com.taldatec.data.errorcode;

import com.taldatec.data.BaseDefData;

/**
 * 错误码。值由Lua对象ErrorCode在加载时覆盖(公共静态非final字段)；这里的值是缺省值：
 * SUCCESS为1，其余错误码为负数
 */
public class ErrorCodeDefData extends BaseDefData {

	/** 成功 */
	public static int SUCCESS = 1;

	/** 失败 */
	public static int FAIL = -1;

	/**
	 * From here on, each default is one below the code before it, starting at -2, and the names
	 * run in ASCII order. The last code, YUANBAO_LESS, ends at -229, so this run holds 228 codes.
	 */
	public static int ACCESSORY_REFINE_LEVEL_MAX = -2;

	/**
	 * None of these fields is volatile. A value one thread writes after startup has no guaranteed
	 * visibility in other threads unless that write happens-before their reads.
	 */
	public static int ACHEIVE_REF_DATA_ERROR = -3;

	public static int ACTIVITY_BUY_COUNT_LESS = -4;

	public static int ACTIVITY_BUY_FINANCE_LESS = -5;

	public static int ACTIVITY_CLOSE = -6;

	public static int ACTIVITY_DAY_ERROR = -7;

	public static int ACTIVITY_ITEM_DEF_ERROR = -8;

	public static int ACTIVITY_ITEM_LOSE = -9;

	public static int ACTIVITY_ITEM_REPEAT_USE = -10;

	public static int ACTIVITY_NO_BEAN = -11;

	public static int ACTIVITY_ON_OPEN = -12;

	public static int ACTIVITY_TIME_LESS = -13;

	public static int ALREADY_APPLY = -14;

	public static int ALREADY_BLACK = -15;

	public static int ALREADY_FRIEND = -16;

	public static int ARENA_ERROR_CAN_NOT_CHALLENGE = -17;

	public static int ARENA_ERROR_NOT_IN_LIST = -18;

	public static int ARTIFACT_ERROR = -19;

	/**
	 * A name sorts before every longer name it prefixes. That is why ARTIFACT_ERROR at -19 comes
	 * right before its variants at -20 to -22.
	 */
	public static int ARTIFACT_ERROR_NOT_FOUND = -20;

	public static int ARTIFACT_ERROR_REFINE_LEVEL_MAX = -21;

	public static int ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX = -22;

	public static int ARTIFACT_NO_GROW_ERROR = -23;

	public static int AWARD_FIXES_ERROR = -24;

	public static int AWARD_TOWER_SECRET_ERROR = -25;

	public static int CAN_NOT_ADD_FRIEND_SELF = -26;

	public static int CAN_NOT_BATTLE_ARTIFACT = -27;

	public static int CAN_NOT_BATTLE_CARD = -28;

	public static int CAN_NOT_RESET_CHAPTER = -29;

	public static int CAN_NOT_REWARD_ENERGY = -30;

	/**
	 * The CAN_NOT_ names precede CAN_OPEARTION_CARD because N sorts before O, and the CARD_ names
	 * start right after, at -32.
	 */
	public static int CAN_OPEARTION_CARD = -31;

	public static int CARD_ERROR_ADD_CARD_FAIL = -32;

	public static int CARD_ERROR_ADVANCED_CARD_ERROR = -33;

	public static int CARD_ERROR_ADVANCED_LEVEL_LESS = -34;

	public static int CARD_ERROR_ADVANCED_MAX_LEVEL = -35;

	public static int CARD_ERROR_EXP_THAN_MAX_LEVEL = -36;

	public static int CARD_ERROR_SWALLOW_CARD_MAX_LEVEL = -37;

	public static int CARD_NO_GROW_ERROR = -38;

	public static int CARD_PIECE_ERROR = -39;

	public static int CARD_PIECE_ERROR_MAX_COUNT_LESS = -40;

	/**
	 * CHAPTER_ERROR at -41 leads its five longer variants, which run from -42 to -46.
	 */
	public static int CHAPTER_ERROR = -41;

	public static int CHAPTER_ERROR_CHALLENGE_TIMES_MAX = -42;

	public static int CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD = -43;

	public static int CHAPTER_ERROR_POWER_LESS = -44;

	public static int CHAPTER_ERROR_PRE_CHAPTER_LESS = -45;

	public static int CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP = -46;

	public static int CHOICE_CARD_PIECE_ERROR = -47;

	public static int DECOMPOSE_ERROR = -48;

	public static int DESTINY_NO_CARD = -49;

	public static int DESTINY_NO_OPEN = -50;

	public static int DESTINY_TOP_LEVEL = -51;

	public static int ENERGY_LESS = -52;

	public static int EQUIP_NO_GROW_ERROR = -53;

	public static int EQUIP_TYPE_ERROR = -54;

	public static int ERATING_ERROR = -55;

	public static int EXCHANGE_CARD_FAIL = -56;

	public static int EXCHANGE_SCORE_LESS = -57;

	/**
	 * The EXORCISM_ codes span seven values, from -58 to -64.
	 */
	public static int EXORCISM_BOSS_EXPIRED = -58;

	public static int EXORCISM_BOSS_KILLED = -59;

	public static int EXORCISM_CANNOT_ATTACK = -60;

	public static int EXORCISM_ERROR = -61;

	public static int EXORCISM_REWARD_RECEIVED = -62;

	public static int EXORCISM_REWARD_UNABLE_RECEIVE = -63;

	public static int EXORCISM_YIXINGFU_LESS = -64;

	public static int FAIRY_CAN_AWARD_PATROL = -65;

	public static int FAIRY_CAN_FIND_DATA = -66;

	public static int FAIRY_CAN_NOT_PATROL = -67;

	public static int FAIRY_KILL_DEVIL_ERROR = -68;

	public static int FAIRY_NOT_DEVIL = -69;

	public static int FAIRY_PATROL_ING = -70;

	public static int FAIRY_PATROL_MODE_ERROR = -71;

	public static int FAIRY_PATROL_NOT_OVER = -72;

	public static int FASHION_CAN_NO_FIND = -73;

	public static int FASHION_NO_CARD_FIND = -74;

	public static int FASHION_STRENGTHEN_MAX = -75;

	public static int FOSTER_HAS_TOP = -76;

	public static int FOSTER_MODE_ERROR = -77;

	public static int FOSTER_NO_CARD = -78;

	public static int FOSTER_VIP_LESS = -79;

	/**
	 * In ASCII the underscore (95) sorts after every capital letter (65 to 90). So FOSTER_VIP_LESS
	 * at -79 comes before FOST_REPLACE_FAIL at -80, even though FOST_ is shorter.
	 */
	public static int FOST_REPLACE_FAIL = -80;

	public static int FRIEND_NO_OPEN = -81;

	public static int FRIEND_NO_SEARCH_RESULT = -82;

	/**
	 * The GANG_ codes form the largest block, 38 values from -83 down to -120.
	 */
	public static int GANG_CHAPTER_ALREADY_RECEIVED_REWARD = -83;

	public static int GANG_CHAPTER_CANNOT_ATTACK = -84;

	public static int GANG_CHAPTER_DEAD = -85;

	public static int GANG_CHAPTER_LEVEL_LESS = -86;

	public static int GANG_CHAPTER_NOT_DEAD_REWARD_CANNOT_RECEIVE = -87;

	public static int GANG_CHAPTER_NOT_REWARD_CAN_RECEIVE = -88;

	/**
	 * By the same rule, T (84) sorts before the underscore. GANG_CHAPTER_NOT_REWARD_CAN_RECEIVE at
	 * -88 therefore comes before GANG_CHAPTER_NO_TIMES at -89.
	 */
	public static int GANG_CHAPTER_NO_TIMES = -89;

	public static int GANG_CHAPTER_REWARD_ALREADY_RECEIVED = -90;

	public static int GANG_CREATE_NAME_MAXSIZE = -91;

	public static int GANG_CREATE_SET_GANG_NAME = -92;

	public static int GANG_CREATE_WITHOUT_JOIN_GANG = -93;

	public static int GANG_DISMISS_NUMBER_MORME_THAN = -94;

	public static int GANG_ERROR = -95;

	public static int GANG_HAS_DELETED = -96;

	public static int GANG_HAS_EXIST = -97;

	public static int GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY = -98;

	public static int GANG_MAX_APPLY_COUNT_ALREADY = -99;

	public static int GANG_MEMBER_BUILDED_MAX_TIME = -100;

	public static int GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE = -101;

	public static int GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY = -102;

	public static int GANG_MEMBER_DEMOTION_LOWEST = -103;

	public static int GANG_MEMBER_JOIN_LESS_THAN_ONE_DAY = -104;

	public static int GANG_MEMBER_MAX = -105;

	public static int GANG_MEMBER_PROMOTION_ASSISTANT_FULL = -106;

	public static int GANG_MEMBER_PROMOTION_EQUALS_SELF = -107;

	public static int GANG_MEMBER_WITHOUT_AUTHORITY = -108;

	public static int GANG_MY_JOIN_LESS_THAN_ONE_DAY = -109;

	public static int GANG_NOT_OPEN = -110;

	public static int GANG_NOT_USER_FOR_YOURSELF = -111;

	/**
	 * E (69) sorts before the underscore, which puts GANG_REQUESTER_ALREADY_JOIN_GANG at -112
	 * ahead of the GANG_REQUEST_ names at -113 to -117.
	 */
	public static int GANG_REQUESTER_ALREADY_JOIN_GANG = -112;

	public static int GANG_REQUEST_ALREADY_JOIN_GANG = -113;

	public static int GANG_REQUEST_ALREADY_SEND = -114;

	public static int GANG_REQUEST_CD = -115;

	public static int GANG_REQUEST_JOIN_GANG_JIESAN = -116;

	public static int GANG_REQUEST_MEMBER_MAX = -117;

	public static int GANG_STAGE_NOT_FINISH = -118;

	public static int GANG_STAGE_REWARD_RECEIVE_ALREADY = -119;

	public static int GANG_YOU_NOT_JOIN = -120;

	public static int GRAIN_NO_OPEN = -121;

	public static int GRAIN_RECORD_NONE = -122;

	public static int GRAIN_REVENGE_COUNT_LESS = -123;

	public static int GRAIN_ROB_COUNT_LESS = -124;

	public static int HAS_EXCHANGE = -125;

	public static int HAS_PRESENT_ENERGY = -126;

	public static int HONOR_LESS = -127;

	public static int IS_BATTLE_CARD_ERROR = -128;

	public static int IS_EQUIPED_EQUIP_ERROR = -129;

	/**
	 * ITEM_ERROR at -130 is followed by its two variants at -131 and -132.
	 */
	public static int ITEM_ERROR = -130;

	public static int ITEM_ERROR_COUNT_LESS = -131;

	public static int ITEM_ERROR_NOT_EXIT = -132;

	public static int JINGYUAN_LESS = -133;

	public static int MAX_FRIEND = -134;

	public static int NEED_CHOICE_ATTRI_FIX = -135;

	public static int NOT_APPLY = -136;

	public static int NOT_BLACK = -137;

	public static int NOT_FRIEND = -138;

	/**
	 * The NOT_ names end at -138 and the NO_ names run from -139 to -142, again because T sorts
	 * before the underscore.
	 */
	public static int NO_CARD_ERROR = -139;

	public static int NO_EQUIP_ERROR = -140;

	public static int NO_GANG_CAN_JOIN = -141;

	public static int NO_OPEN_VALUE = -142;

	public static int OPPO_MAX_FRIEND = -143;

	public static int OUTFIT_ERROR = -144;

	/**
	 * OUTFIT_ERROR at -144 leads its six variants at -145 to -150. OUTFIT_PIECE and
	 * OUTFIT_STRENGTHRN follow at -151 and -152, since P and S come after E.
	 */
	public static int OUTFIT_ERROR_COST_ACCESSORY_ERROR = -145;

	public static int OUTFIT_ERROR_COST_ERROR = -146;

	public static int OUTFIT_ERROR_NOT_FOUND = -147;

	public static int OUTFIT_ERROR_REFINE_ITEM_LESS = -148;

	public static int OUTFIT_ERROR_REFINE_MAX = -149;

	public static int OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX = -150;

	public static int OUTFIT_PIECE_ERROR_MAX_COUNT_LESS = -151;

	public static int OUTFIT_STRENGTHRN_FAIL = -152;

	public static int PLAYER_NO_IN_RANK = -153;

	public static int POPULAR_LESS = -154;

	public static int PRACTICE_HAS_TOP = -155;

	public static int PRACTICE_NO_OPEN = -156;

	public static int PRICE_LESS = -157;

	public static int PVP_RANK_ERROR = -158;

	public static int QUALITY_TYPE_ERROR = -159;

	public static int RECOMMEND_CD_ING = -160;

	public static int REDUCTION_ERROR = -161;

	public static int RESET_TIME_LESS = -162;

	public static int REWARD_DAILY_TASK_FAIL = -163;

	public static int REWARD_ENERGY_COUNT_LESS = -164;

	public static int REWARD_ERROR = -165;

	public static int ROB_ERROR = -166;

	public static int ROB_ERROR_ROBBED_FREE_ROB = -167;

	public static int ROB_ERROR_ROBBED_NO_PIECE = -168;

	public static int ROB_ERROR_ROBBER_HAS_PIECE = -169;

	/**
	 * ROLE_ERROR at -170 comes before its six variants at -171 to -176.
	 */
	public static int ROLE_ERROR = -170;

	public static int ROLE_ERROR_NAME_ALL_SPACE = -171;

	public static int ROLE_ERROR_NAME_ALREADY_EXIST = -172;

	public static int ROLE_ERROR_NAME_LENGTH_ILLEGAL = -173;

	public static int ROLE_ERROR_NAME_WORD_ILLEGAL = -174;

	public static int ROLE_ERROR_ROLE_NOT_EXIST = -175;

	public static int ROLE_ERROR_USER_INFO_ERROR = -176;

	public static int SHEN_LESS = -177;

	public static int SHOP_BUY_ONCE_ONLY = -178;

	/**
	 * SHOP_ERROR at -179 comes before its seven longer variants at -180 to -186. SHOP_NOT_OPENED
	 * at -187 then leads the SHOP_NO_ names, again by the T-before-underscore rule.
	 */
	public static int SHOP_ERROR = -179;

	public static int SHOP_ERROR_BUY_ONE_ONCE = -180;

	public static int SHOP_ERROR_CONDITION = -181;

	public static int SHOP_ERROR_DAILY_BUY_NUM_MAX = -182;

	public static int SHOP_ERROR_FREE_REFRESH_CD = -183;

	public static int SHOP_ERROR_RAFFLE_CARD_GOODS_LESS = -184;

	public static int SHOP_ERROR_REFRESH_TIMES_MAX = -185;

	public static int SHOP_ERROR_TOTLE_BUY_NUM_MAX = -186;

	public static int SHOP_NOT_OPENED = -187;

	public static int SHOP_NO_MORE_GOODS = -188;

	public static int SHOP_NO_TARGET_GOODS = -189;

	public static int SOUL_JAGE_LESS = -190;

	public static int SUPER_WEAPON_CAN_NO_FIND = -191;

	public static int SUPER_WEAPON_IS_EQUIP = -192;

	public static int SUPER_WEAPON_NO_CARD_FIND = -193;

	public static int SUPER_WEAPON_STRENGTHEN_MAX = -194;

	public static int TONGBI_LESS = -195;

	public static int TOWER_CHAPTER_NO_OPEN = -196;

	public static int TOWER_ELITE_BUY_TIME_OUT = -197;

	public static int TOWER_ELITE_TOWER_STAGE_LESS = -198;

	public static int TOWER_PRE_NO_PERFECT = -199;

	public static int TOWER_PRE_STAGE_NO_PASS = -200;

	public static int TOWER_USERABLE_STAR_LESS = -201;

	/**
	 * The USER_ERROR_ codes take the eight values from -202 to -209, in name order.
	 */
	public static int USER_ERROR_FREEZE = -202;

	public static int USER_ERROR_MESSAGE_ERROR = -203;

	public static int USER_ERROR_NAME_ALREADY_EXIST = -204;

	public static int USER_ERROR_NAME_LENGTH_ILLEGAL = -205;

	public static int USER_ERROR_NO_ACTIVITY = -206;

	public static int USER_ERROR_PASSWORD_ERROR = -207;

	public static int USER_ERROR_PASSWORD_LENGTH_ILLEGAL = -208;

	public static int USER_ERROR_USER_NOT_EXIST = -209;

	public static int VIP_FUNCTION_NO_OPEN = -210;

	/**
	 * The WAKE_UP_ codes run from -211 to -221. WAKE_UP_NOT_OPEN at -219 comes before
	 * WAKE_UP_NO_CARD at -220 by the same T-before-underscore rule.
	 */
	public static int WAKE_UP_CAN_NOT_LEVEL_UP = -211;

	public static int WAKE_UP_CAN_NOT_SELL = -212;

	public static int WAKE_UP_CAN_NOT_WEAR = -213;

	public static int WAKE_UP_CARD_LEVEL_LESS = -214;

	public static int WAKE_UP_DICT_ERROR = -215;

	public static int WAKE_UP_EQUIP_LESS = -216;

	public static int WAKE_UP_EQUIP_NO_EXIT = -217;

	public static int WAKE_UP_HAS_WEAR = -218;

	public static int WAKE_UP_NOT_OPEN = -219;

	public static int WAKE_UP_NO_CARD = -220;

	public static int WAKE_UP_SAME_CARD_LESS = -221;

	/**
	 * The WORLD_BOSS_ codes take -222 to -227, leaving -228 and -229 for the last two names.
	 */
	public static int WORLD_BOSS_CANNOT_ATTACK = -222;

	public static int WORLD_BOSS_DEAD = -223;

	public static int WORLD_BOSS_ERROR = -224;

	public static int WORLD_BOSS_NOT_OPEN = -225;

	public static int WORLD_BOSS_NO_SCHOOL_CHOOSE = -226;

	public static int WORLD_BOSS_NO_TIMES = -227;

	public static int XIANGONG_LESS = -228;

	/**
	 * This is the lowest default, -229. A new code appended after it in this pattern would take
	 * -230 without shifting any existing value. One inserted mid-list by name would move every
	 * default below it.
	 */
	public static int YUANBAO_LESS = -229;

	/**
	 * Creating an instance sets nothing. Codes are read through the class, for example
	 * ErrorCodeDefData.FAIL, which defaults to -1.
	 */
	public ErrorCodeDefData(){
	}
}
