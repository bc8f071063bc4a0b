/*
 * Maps numeric drop-type codes to named reward kinds, each with a Chinese description, and
 * resolves a code back to its constant by linear scan.
 */
package com.taldatec.data.enumflag;

public enum EDropType {
    
	/**
	 * UnbindMoney stores -1 but overrides getValue to return Diamond's 2, so callers reading
	 * getValue see it as Diamond; valueOf still matches the stored -1, so valueOf(-1) gives
	 * UnbindMoney and valueOf(2) gives Diamond.
	 */
	UnbindMoney(-1,"非绑定元宝(充值货币，不开放给策划配置使用)") {
		@Override
		public int getValue() {
			return Diamond.getValue();
		}
	},// 取值时与元宝相同
	None(0,"无"),
	Coin(1,"铜币"),
	Diamond(2, "元宝"),
	Exp(3, "经验"),
	Role(4, "卡牌"),
	Equip(5, "装备"),
	Item(6, "道具"),
	RolePiece(7, "卡牌碎片"),
	EquipPiece(8, "装备碎片"),
	DropGroup(9, "掉落组"),
	AccessoryPiece(10, "饰品碎片"),
	JingYuan(12, "精元(元神)"),
	Popular(13, "声望"),
	WakeUpEquip(14, "觉醒装备"),
	SoulJage(15, "魂玉(灵值)"),
	YiXing(16, "移形符(灵符)"),
	XianGong(17, "仙功"),
	Energy(18, "精力"),
	Power(19, "体力"),
	Artifact(20, "法宝"),
	ArtifactPiece(21, "法宝碎片"),
	Honor(22, "仙盟贡献"),
	Fashion(23, "时装"),
	VipExp(24, "vip经验"),
	ShenHun(25, "神魂"),
	MiBaoTimes(26, "仙盟秘宝挑战次数"),
	PlunderTimes(27, "五灵夺粮次数"),
	RevengeTimes(28, "五灵复仇次数"),
	WorldBossTimes(29, "世界boss挑战次数"),
	LongHun(30, "龙魂"),
	SecretAreaPoint(31, "妖气"),
	SuperWeapon(32, "神兵"),
	MonthCard(33,"月卡"),
	OpenFund(34, "开服基金"),
	GeneralWelfare(35, "开服基金之全民福利"),
	
	
	;
	private final int value;
	private final String des;
	EDropType(int value,String des)
	{
		this.value = value;
		this.des = des;
	}
	public int getValue()
	{
		return this.value;
	}
	
	public String getDes()
	{
		return this.des;
	}
	
	 /**
	  * Compares the stored field, not getValue(), and returns null for codes with no constant,
	  * such as 11.
	  */
	 public static EDropType valueOf(int value)
    {
        for (EDropType type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
