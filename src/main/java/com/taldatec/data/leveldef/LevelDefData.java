package com.taldatec.data.leveldef;

import com.taldatec.data.BaseDefData;

/**
 * One row per role level; ID is the level, and each quality's EXP field is read by reflection as
 * quality name plus "EXP".
 */
public class LevelDefData extends BaseDefData
{
	public int ID;
	// 角色升级所需经验.
	public int  LeadingEXP;
	//指引关卡奖励体力
	public int AwardPower;
	//日常关卡奖励体力
	public int AwardEnergy;
	//角色等级到多少级,修行关卡给这么多管卡
	public int BattleExp;
	//角色等级到多少级,修行关卡给这么多管卡
	public int BattleCoin;
	//角色等级到多少级,历练关卡给这么多管卡
	public int EnergyExp;
	//角色等级到多少级,历练关卡给这么多管卡
	public int EnergyCoin;
	//白卡升级所需经验
	public int WhiteEXP;
	//绿卡升级所需经验
	public int GreenEXP;
	//蓝卡升级所需经验
	public int BlueEXP;
	//紫卡升级所需经验
	public int PurpleEXP;
	//橙卡升级所需经验
	public int OrangeEXP;
	//红卡升级所需经验
	public int RedEXP;
	//角色等级到多少级,助战伙伴的生命*多少
	public int FosterMaxHP;
	//角色等级到多少级,助战伙伴的攻击*多少
	public int FosterAttack;
	//角色等级到多少级,助战伙伴的物防*多少
	public int FosterPhyDefense;
	//角色等级到多少级,助战伙伴的法防*多少
	public int FosterMagDefense;
}
