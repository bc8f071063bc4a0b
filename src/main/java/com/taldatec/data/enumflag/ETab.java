/*
 * Lists bag tabs with integer codes that are not contiguous, since 9 and 12 to 20 are unused, for
 * example. valueOf(int) finds a code by linear scan and returns null when none matches, as it does
 * for 9.
 */
package com.taldatec.data.enumflag;

/**
 * 背包的分页枚举
 */
public enum ETab {
	None			(0), 
	
	RedCloth		(1),
	OrangeCloth     (2),
	PurpleCloth		(3),
	BlueCloth		(4),
	GreenCloth		(5),
	
	Item		    (6),
	 
	Fashion			(7),
	
	Reward			(8),
	
	Hide			(10),
	
	SuperWeapon             (11),
	 
	GreenEquip		    (21),
	BlueEquip		    (22),
	PurpleEquip		    (23),
	OrangeEquip			(24),
	RedEquip		    (25),
	
	Goods			(31),
	 
	
	Artifact             (36),  // 法宝
	 
	
	Esoterica		(41), ///秘籍
	
	 
	FashionCloth    (51),
	
	Amounts         (61),
	
	Prize(99),
	
	WakeUp(100),
	ShenJiang(101),
	TimeLimit(102);


	private final int value;

	private ETab(int valueValue){

		value = valueValue;

	}
	
    public int getValue() {
        return this.value;
    }

    public static ETab valueOf(int value) {
        for (ETab type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Builds a new array on each call, so a caller can change it without affecting other callers.
     * getMagicTab does the same for TimeLimit alone.
     */
    public static ETab[] getSpecialTab() {
        ETab[] specialTabs = {ETab.WakeUp, ETab.ShenJiang};
        return specialTabs;
    }

    public static ETab[] getMagicTab() {
        ETab[] MagicTabs = {ETab.TimeLimit};
        return MagicTabs;
    }
}
