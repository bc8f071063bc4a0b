/*
 * Tags a global data change as coming from a system drop or from a player action.
 */
package com.taldatec.logicserver.modular.globaldata;

public enum EGlobalDataOperatorType {
	System(1),//系统掉落
	NormalPlayer(2),//玩家操作的方法(吸收)
	;
	
	int value;
	EGlobalDataOperatorType(int v) {
		this.value = v;
	}
	
	/**
	 * Scans the constants for a matching value; an unknown value gives null.
	 */
	public EGlobalDataOperatorType valueOf(int v) {
		for (EGlobalDataOperatorType m : EGlobalDataOperatorType.values()) {
			if (m.value == v) {
				return m;
			}
		}
		return null;
	}
}
