/*
 * Direction of a balance change. It signs an unsigned amount, so ADD 5 gives 5 and DELETE 5 gives
 * -5, and it picks a direction from a signed amount.
 */
package com.taldatec.logicserver.modular.balance.util;

/**
 * 变更类型
 * 
 *
 */
public enum ActionType {
	/**
	 * 增加
	 */
	ADD,
	/**
	 * 删除
	 */
	DELETE;
	
	public int getValue(int changeNum){
		switch (this) {
		case ADD:
			return changeNum;
		case DELETE:
			return -changeNum;
		default: 
			return 0;
		}
	}
	
	/**
	 * 由变更值获得变更枚举
	 * @param changeNum
	 * @return
	 */
	public static ActionType getActionType(int changeNum){
		// Only negative amounts map to DELETE; zero counts as ADD.
		if (changeNum < 0) {
			return ActionType.DELETE;
		}
		
		return ActionType.ADD;
	}
}
