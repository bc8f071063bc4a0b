package com.taldatec.data.exorcismbasedef;

import com.taldatec.data.BaseDefData;

/**
 * One row per level band: Rate is a weight, later turned into a running total by the manager.
 */
public class ExorcismBaseDefData extends BaseDefData
{
	// 主键
	public int ID;

	// 人物等级
	public int UserLV;

	// 出现率
	public int Rate;

	// 攻击场景ID
	public int BattleID;

	// 关卡持续时间(秒)
	public int Expire;

	// 时间到
	public int FindReward;

	// 击败总数团队奖励
	public int PartakeReward;

	// 击败BOSS
	public int StrikeReward;

	/**
	 * Set from the data table; no comment beyond the field name is given.
	 */
	public int XianGongReward;

	// 妖怪实体ID
	public int EntityID;
	
	public int GmPlayerGroupId;

}
