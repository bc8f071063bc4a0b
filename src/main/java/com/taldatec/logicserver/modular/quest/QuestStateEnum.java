/*
 * Lists the three quest states with display names; the ordinal is the stored state byte, and
 * valueOf(int) maps it back.
 */
package com.taldatec.logicserver.modular.quest;

public enum QuestStateEnum {

	Working("未完成"),

	Finihed("完成未交"),
	
	Rewarded("完成已交")
	;
	private final String name;

	private QuestStateEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static QuestStateEnum valueOf(int index) {
		// An out-of-range index throws instead of returning null.
		if (index < values().length && index >= 0)
			return values()[index];
		throw new IllegalArgumentException("错误的任务状态类型：" + index);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
