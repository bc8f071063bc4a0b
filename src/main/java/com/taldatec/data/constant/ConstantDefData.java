/*
 * Groups the game's settings as static fields of one class: the status codes documented below,
 * starting card and item ids, name and password length bounds, recovery periods, and limits for
 * rob, arena, tower, friend, gang, world boss and EXORICISM features. Only the six final fields
 * near the top are true constants; every other field is public, static and assignable, and array
 * contents can be changed in place, so a change made by any code is seen by every reader.
 * Instances carry nothing beyond BaseDefData.
 */
package com.taldatec.data.constant;

import com.taldatec.data.BaseDefData;

public class ConstantDefData extends BaseDefData {

	/**
	 * TRUE and FALSE are static final bytes with constant values, so the compiler copies 1 and 0
	 * into any class that uses them, and changing them here needs those classes rebuilt too.
	 */
	public final static byte TRUE = 1;

	public final static byte FALSE = 0;

	/** 重复登陆 */
	public final static int REPEAT_LOGIN = 1;

	/** 断线重链 验证失败 */
	public final static int RECONECT_CHECK_FAIL = 2;

	/** 数据没有缓存 */
	public final static int NO_CACHE_DATA = 3;

	/** 服务器关闭 */
	public final static int SERVER_SHUT_DOWN = 4;

	/**
	 * From here on the fields are not final, so they are read at run time and a reassignment takes
	 * effect without recompiling callers.
	 */
	public static int BIRTH_DROP_GROUP = 9999999;

	public static int MAIN_CARD_DEFAULT_POSITION = 2;

	public static int PARTENER_CARD_DEFAULT_POSITION = 1;

	public static int CARD_BATTLE_SIZE = 6;

	public static int CARD_PARTNER_SIZE = 6;

	public static int FIRST_ARTIFACT_ID = 14500;

	public static int ARTIFACT_BATTLE_SIZE = 4;

	public static int ARTIFACT_REDUCTION_COST_YUANBAO = 200;

	public static int OUTFIT_STRENFTHEN_LEVEL_DEF = 1;

	public static byte ROLE_STATE_DELETE = 0;

	public static byte ROLE_STATE_NORMAL = 1;

	public static byte USER_STATE_NORMAL = 1;

	public static byte USER_STATE_FREEZE = 2;

	/**
	 * The MIN and MAX pairs below are 0 and 30, 0 and 30, and 0 and 20; nothing in this class
	 * checks that a minimum stays under its maximum.
	 */
	public static int USER_NAME_MIN_LENGTH = 0;

	public static int USER_NAME_MAX_LENGTH = 30;

	public static int USER_PASSWORD_MIN_LENGTH = 0;

	public static int USER_PASSWORD_MAX_LENGTH = 30;

	public static int ROLE_NAME_MIN_LENGTH = 0;

	public static int ROLE_NAME_MAX_LENGTH = 20;

	public static int POWER_MAX_VALUE = 100;

	/**
	 * 360 * 1000 is computed as an int and widened to long, giving 360000, which is six minutes
	 * when read as milliseconds.
	 */
	public static long RECOVER_POWER_TIME_PERIOD = 360 * 1000;

	public static int ENERGY_MAX_VALUE = 30;

	/**
	 * 30 * 60 * 1000 = 1800000, thirty minutes in milliseconds; the int product stays far below
	 * 2147483647 before it is widened to long.
	 */
	public static long RECOVER_ENERGY_TIME_PERIOD = 30 * 60 * 1000;

	public static int[] MAIN_CARD_REF_ID = new int[] { 10001, 10093 };

	public static int PARTENER_CARD_REF_ID = 10044;

	public static int STAGE_REWARD_NUM = 3;

	public static int[] QUEST = new int[] { 1, 2 };

	public static int[] QUEST_INFO = new int[] { 10001, 10002 };

	public static int REDUCTION_COST_YUANBAO = 50;

	public static int ORANGE_EXP_CARD_BOX_ID = 33045;

	public static int BLUE_EXP_CARD_ID = 10096;

	public static int PURPLE_EXP_CARD_ID = 10095;

	public static int ORANGE_EXP_CARD_ID = 10100;

	public static int RATIO = 5000;

	public static int GREEN_REFINE_STONE_ID = 33003;

	public static int BLUE_REFINE_STONE_ID = 33004;

	public static int PURPLE_REFINE_STONE_ID = 33005;

	public static int ORANGE_REFINE_STONE_ID = 33006;

	public static int PURPLE_EXP_ACCESSORY_ID = 14029;

	public static int BLUE_EXP_ACCESSORY_ID = 14030;

	public static int GREEN_EXP_ACCESSORY_ID = 14031;

	public static int HOUR_LIMIT = 0;

	public static int MINUTE_LIMIT = 0;

	public static int RANK_BALANCE_HOUR_LIMIT = 22;

	public static int RANK_BALANCE_MINUTE_LIMIT = 0;

	public static int ROB_ENERGY_COST = 2;

	public static int ROB_MIN_NUM = 2;

	public static int ROB_REWARD_DROPGROUP = 10401;

	public static int ROB_FAKEREWARD_DROPGROUP = 10405;

	/**
	 * Twenty consecutive ids in ascending order, 60001 through 60020.
	 */
	public static int[] ROB_GM_PLAYER_GROUP_ID = new int[] { 60001, 60002, 60003, 60004, 60005, 60006, 60007, 60008, 60009,
			60010, 60011, 60012, 60013, 60014, 60015, 60016, 60017, 60018, 60019, 60020 };

	public static int ROB_LIST_ALL_SIZE = 5;

	public static int ROB_LIST_PLAYER_SIZE = 2;

	public static int SHOP_GOODS_NUM = 6;

	public static int PVP_TOP_RANK = 30;

	public static int ARENA_ENERGY_COST = 2;

	public static int ARENA_REWARD_DROPGROUP = 10506;

	public static int ARENA_FAKEREWARD_DROPGROUP = 10507;

	public static int ARENA_POPULAR_REWARD_WINE = 50;

	public static int ARENA_POPULAR_REWARD_LOSE = 30;

	public static int LEGEND_CHAPTER_DAILY_TIMES = 5;

	public static int TOWER_RESET_TIEMS = 3;

	public static int ATTRI_FIX_STAR_COST1 = 3;

	public static int ATTRI_FIX_STAR_COST2 = 6;

	public static int ATTRI_FIX_STAR_COST3 = 9;

	public static int RESET_JEWEL_COST = 3;

	public static int TOWER_ELITE_MAX_COUNT = 3;

	public static int YIXING_DEFAULT_VALUE = 10;

	public static int YIXING_MAX_VALUE = 10;

	public static int YIXING_COST_NUM = 1;

	/**
	 * 60 * 60 * 1000 = 3600000, one hour when read as milliseconds, again formed in int before
	 * widening.
	 */
	public static long RECOVER_YIXING_TIME_PERIOD = 60 * 60 * 1000;

	public static int MAX_FRIEND = 40;

	public static int MAX_APPLY_ALIVE = 7;

	public static int RECOMMEND_FRIEND = 10;

	public static int RECOMMEND_CD = 5;

	public static int ENERGY_PRESENT = 2;

	public static int MAX_REWARD_ENERGY_COUNT = 20;

	public static int KILL_DEVIL_COUNT = 10;

	public static int PVP_AWARD_LOCAL_LIMIT = 4000;

	public static int PVP_AWARD_JEWEL = 1;

	public static int PVP_ROBOT_COUNT = 4000;

	public static int SCENE_ROLE_INFO_LISE_SIZE = 20;

	public static int CHANGE_ROLE_NAME_MONEY = 500;

	public static int GANG_CREATE_MONEY = 50;

	public static int ASSISTANT_MAX_NUM = 2;

	public static int GANG_MAX_APPLY_COUNT = 10;

	public static int GANG_MAX_LOG_COUNT = 50;

	public static int GANG_MAX_MESSAGE_COUNT = 20;

	public static int GANG_TOP_MESSAGE_COUNT = 2;

	public static int REQUEST_JOIN_GANG_CD = 24;

	public static int DISMISS_NUMBER_NO_MORME_THAN = 10;

	public static int CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN = 7;

	public static int GANG_CHAPTER_MAX_FREE_TIME = 3;

	public static int GANG_CHAPTER_FREE_TIME_PERIOD = 120;

	public static int[] GANG_CHAPTER_OPEN_TIME = new int[] { 10, 22 };

	public static int RANDOM_NAME_COUNT = 20;

	public static int PER_PAGE_COUNT = 30;
	
	public static int PROTOCOL_MAX_LIST = 50;
	public static int INIT_FASTEN_NUM = 500;

	/**
	 * Four entries rising by 2500 up to 10000, while WORLD_BOSS_POINT below has four entries
	 * falling by 1000 from 4000, so both arrays have the same length.
	 */
	public static int[] WORLD_BOSS_POINT_HP = new int[] { 2500, 5000, 7500, 10000 };

	public static int[] WORLD_BOSS_POINT = new int[] { 4000, 3000, 2000, 1000 };

	public static int MAIN_SCENE_ID = 1;

	public static int WORLD_BOSS_SCENE_ID = 4;

	public static int WORLD_BOSS_MAX_FREE_TIME = 3;

	public static int WORLD_BOSS_FREE_TIME_PERIOD = 60;

	/**
	 * Like GANG_CHAPTER_OPEN_TIME, a two-entry array of plain ints whose unit this class does not
	 * fix.
	 */
	public static int[] WORLD_BOSS_OPEN_TIME = new int[] { 12, 20 };

	public static int BATCH_SQL_SIZE = 50;

	public static int SUPER_WEAPON_REDUCTION_COST_YUAN_BAO = 200;

	public static int CARD_REDUCTION_COST_YUANBAO = 50;

	public static int ACCESSORY_REDUCTION_COST_YUANBAO = 50;

	public static int EXORICISM_MAX_LEVEL = 100;

	public static int EXORICISM_CHAPTER_NORMAL = 5000;

	public static int EXORICISM_CHAPTER_HARD = 8000;

	/**
	 * This array and EXORICISM_DOUBLE_REWARD_TIMES each hold two ascending values, 12 to 14 and 18
	 * to 20.
	 */
	public static int[] EXORICISM_OFF_TIMES = new int[]{12,14};
	
	public static int[] EXORICISM_DOUBLE_REWARD_TIMES = new int[]{18,20};

	public static int GENERAL_WELFARE_TASK_INCREASE = 2;
	
	public static int MAX_CHAT_4_OFF_LINE_PLAYER = 5;
}
