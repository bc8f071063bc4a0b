/*
 * Enumerates character attributes, each with a fixed integer code and a flag saying whether it is
 * stored in the database; only DefaultHp sets that flag. valueOf and nameOf scan every constant in
 * turn and return null when nothing matches.
 */
package com.taldatec.data.enumflag;

public enum AttributeType {
	/** 无 */
	None(0),
	/** 气血上限 */
	MaxHp(1),
	/** 攻击(物理) */
	Attack(2),
	/** 法力上限 */
	MaxMp(3),
	/** 物理防御 */
	PhyDefense(4),
	/** 法力防御 */
	MagDefense(5),
	/** 暴击几率(物理攻击) */
	CritChance(6),
	/** 躲避暴击(抵消物理暴击) */
	CritChanceReduction(7),
	/** 暴击加强 (物理暴击 提高伤害) */
	CritEnhance(8),
	/** 暴击减免(物理暴击 降低伤害) */
	CritReduction(9),
	/** 格挡几率(物理攻击) */
	ParryChance(10),
	/** 穿透格挡几率 */
	ParryChanceReduction(11),
	/** 格挡加强 */
	ParryEnhance(12),
	/** 格挡减免 */
	ParryReduction(13),
	/** 伤害加成 */
	DamageEnhance(14),
	/** 伤害减免 */
	DamageReduction(15),
	/** 伤害加成2 */
	DamageEnhance2(16),
	/** 伤害减免2 */
	DamageReduction2(17),
	/** 治疗加成 */
	HealEnhance(18),
	/** 吸血 */
	LifeDrain(19),
	/** 初始怒气 */
	DefaultMp(20),
	/** 初始气血，需存库 */
	DefaultHp(21, true),
	/** 友方死亡后怒气增加上限 */
	MPGainAlliesDie(22),
	/** 敌方死亡后怒气增加上限 */
	MPGainEnemiesDie(23),
	/** 友方出手后怒气增加上限 */
	MPGainAlliesAct(24),
	/** 敌方出手后怒气增加上限 */
	MPGainEnemiesAct(25);
	
	private final int value;
	/**
	 * Stays false for constants built with the one-argument constructor.
	 */
	private boolean saveDb;

	AttributeType(int value) {
		this.value = value;
	}
	
	AttributeType(int value, boolean saveDb) {
		// Delegates so that value is assigned in one place before the flag is set.
		this(value);
		this.saveDb = saveDb;
	}

	public int getValue() {
		return this.value;
	}

	public boolean isSaveDb() {
		return saveDb;
	}

	/**
	 * Looks up by code, overloading the built-in valueOf(String); for example, 21 gives DefaultHp
	 * and an unused code such as 26 gives null.
	 */
	public static AttributeType valueOf(int value) {
		for (AttributeType type : AttributeType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Matches the exact, case-sensitive constant name such as "MaxHp"; unlike Enum.valueOf it
	 * returns null rather than throwing for an unknown name.
	 */
	public static AttributeType nameOf(String name) {
		for (AttributeType type : AttributeType.values()) {
			if (type.toString().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
