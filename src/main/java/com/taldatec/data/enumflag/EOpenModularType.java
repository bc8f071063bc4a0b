package com.taldatec.data.enumflag;

import java.util.Date;

// 开放模块类型
public enum EOpenModularType {
	Formation(1),    //阵型编辑
	RoleUplevel(2),  // 英雄升级
	EquipEnhance(3), // 装备强化
	SpecialSkill1(4), //暴击技能
	Battle2(5), //第二位置
	Battle3(6),//第三位置
	RoleAdvance(7),//英雄进阶
	Battle4(8), //第四位置
	Foster(9), //英雄培养
	Pvp(10),//斗剑修仙
	SetSpeedX2(11), //战斗加速x2
	Destiny(12),//结缘轮回
	Rob(13), //方寸劫粮
	Battle5(14),//第五位置
	NormalChapterSweep(15), //普通副本扫荡
	Tower(16), //斩魔塔
	Battle6(17), //第六位置
	SetSpeedX3(18), //战斗加速x3
	ActivityChapter(19), //活动副本
	LegendChapter(20), //精英副本
	OutfitRefine(21), //改造
	FairyPalace(22), //仙宫
	Practice(23), //闭关修炼
	Exorcism(24),//五灵
	Rob5Combo(25), //五卡组合攻击
	AccessoryRefine(26), //饰品强化
	WakeUp(27), //觉醒
	WakeUpShop(28), //觉醒商店
	NormalHardChapter(29), //普通副本困难难度
	ExorcismPassover(30),  //五灵异性
	Pvp5Combo(31),     //五卡组合攻击
	SpecialSkill2(32), //召唤技能
	Partner(33),  //伙伴系统
	DailyTaskAchieve(34), //每日任务成就
	RaffleCard(35), //抽卡
	Friend(36), //好友
	PvpRank(37),  //斗剑修仙
    Ring(38),  //宝石装备
    Jade(39),  //玉石
    SkipBattle(40),  //跳过战斗
    SpecialShop(41), //神秘商人
    Communication(42), //词条
    Partner1(43), //伙伴1
	Partner2(44), //伙伴2
	Partner3(45), //伙伴3
	Partner4(46), //伙伴4
	Partner5(47), //伙伴5
	Partner6(48), //伙伴6
    Team(49),  //编队
    BagRole(50),  //卡牌背包
    BagArtifact(51),  //法宝背包
    BagEquip(52),    //装备背包
    BagAccessroy(53),  //饰品背包
    BagItem(54),    //道具背包
    League(55),  //仙盟
    Handbook(56),//图鉴
    Mail(57),//邮箱
    DiamondShop(58), //元宝商店
    SevenDayActivity(59), //七日活动
    OperationActivity(60), //运营活动
    Melt(61), //熔炼
    Fashion(62), //时装
    Artifact(63), //法宝
    FashionUpgrade(64), //时装升级
    LevelUpUrl(65), //升级后跳转界面
    ArtifactSkills(66), //法宝技能
    WakeUpEquipBag(67), //觉醒背包
    SecretExplore(68) { //秘境探索
        @Override
        public boolean extraCheck(Object... params) {
            try {
                Date createTime = (Date) params[0];
                // 创建时间早于7天前
                if (createTime.before(new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L))) {
                    return true;
                }
            } catch (Exception e) {
                // 异常吃掉
                e.printStackTrace();
            }
            return false;
        }
    },
    FashionActivity(69), //时装展示
    FashionShop(70), //时装商店
    ComblineSkillSkip(71), //连携技跳过动画
    WorldBoss(72), //仙盟BOSS
    LeagueDonateNomal(73), //普通捐献
    LeagueDonateAdvance(74), //高级捐献
    LeagueDonateSuper(75), //大佬捐献
    Grain(76), //仙盟粮草
    SuperWeapon(77), //神兵
    SuperWeaponUpgrade(78), //神兵进阶
    LeagueDonate(79), //仙盟捐献
    AdvanceAcceesoryAutoSelect(80), //饰品自动
    ArtifactPos_1(81),//神兵位置1
    ArtifactPos_2(82),//神兵位置2
    ArtifactPos_3(83),//神兵位置3
    ArtifactPos_4(84),//神兵位置4
    RaffleCardSchoolType(85), //抽卡 门徒卡【作为组合伙伴的卡】
    RedecAccessory(86), //饰品重生
    RedecCheats(87), //秘籍重生
    RedecActifact(88), //法宝重生
    FriendMeltAddPurple(89), //好友赠送增加紫色熔炼
    FinishBattle(90), // 极限操作
    ;
	
	private final int value;
	
	EOpenModularType(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return this.value;
	}
	
	 /**
	  * Returns null for codes outside 1..90. Every code is unique, so the lookup is unambiguous.
	  */
	 public static EOpenModularType valueOf(int value)
    {
        for (EOpenModularType type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }
	 
	 /**
	  * 额外条件判断 true 可以开放 false 不能开放
	  */
	 public boolean extraCheck(Object... params) {
	    return false;
	 }
}
