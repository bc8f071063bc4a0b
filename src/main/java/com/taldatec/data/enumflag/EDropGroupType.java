/*
 * Drop group modes coded 1 to 4; DropDefDataManager reads them to choose how a group's entries are
 * sorted, and it has no sorting rule for Select.
 */
package com.taldatec.data.enumflag;

/**
 * 掉落组模式
 */
public enum EDropGroupType {
	/** 独立模式 */
	Parallel(1),
	/** 一次性掉落模式 */
	Once(2),
	/** 开放控制模式 */
	OpenControl(3),
	/** 可选模式可选一件 */
	Select(4),
	;
	
	private final int value;
	
	private EDropGroupType(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EDropGroupType valueOf(int value) {
		for(EDropGroupType type : EDropGroupType.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
}
