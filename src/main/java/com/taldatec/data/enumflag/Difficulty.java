/*
 * Maps difficulty levels to the ints 0 to 3. valueOf(int) scans values() in order, so valueOf(2)
 * gives Hard and valueOf(4) gives null.
 */
package com.taldatec.data.enumflag;

/**
 * 副本难度枚举
 */
public enum Difficulty {
	None	(0),  ///无难度
	Normal	(1),  ///普通
	Hard	(2),  ///困难
	Hell	(3),  ///地狱
	;

	private final int value;

	private Difficulty(int value){
		this.value = value;
	}

	/**
	 * 按数值查找(数据加载用)，未列出的数值返回null
	 */
	public static Difficulty valueOf(int value){
		for (Difficulty val : values()) {
			if (val.value == value)
				return val;
		}
		return null;
	}
}
