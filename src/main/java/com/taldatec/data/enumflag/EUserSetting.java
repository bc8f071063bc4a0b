/*
 * Numeric codes for per-user settings, with 1-6 for options and 101-120 for guide groups.
 * valueOf(int) finds the constant for a stored code.
 */
package com.taldatec.data.enumflag;

public enum EUserSetting {
	guide(1),//指引章节
	music(2),//音量0-100（默认100）
	speed(3),//速度fast、slow
	BattleAuto(4),//战斗自动0(不自动)、1（自动）
	HighSpeedProcess(5),//下阵寒冰2倍速（0 取消 1开启）
	FastMode(6),//快速模式（0 取消 1开启）
	
	GuideGroup1(101),//新手卡1
	GuideGroup2(102),//圣域基石
	GuideGroup3(103),//道行储存
	GuideGroup4(104),//神树培育2
	GuideGroup5(105),//章节页面奖励领取
	GuideGroup6(106),//仙灵要2
	GuideGroup7(107),//占星
	GuideGroup8(108),
	GuideGroup9(109),
	GuideGroup10(110),
	GuideGroup11(111),
	GuideGroup12(112),
	GuideGroup13(113),
	GuideGroup14(114),
	GuideGroup15(115),
	GuideGroup16(116),
	GuideGroup17(117),
	GuideGroup18(118),
	GuideGroup19(119),
	GuideGroup20(120);
	
	
	private final int value;

	private EUserSetting(int value){
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}


	/**
	 * Scans the constants in declaration order, so an unknown code such as 7 or 121 yields null.
	 */
	public static EUserSetting valueOf(int value) {
		for (EUserSetting type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
}
