package com.taldatec.data.enumflag;

public enum ETaskStateType {

	/**
	 * Task life cycle: locked, in progress, ready to claim, claimed.
	 */
	UNABLE, // 不可领取
	ING, // 进行中
	FINISH, // 可领取
	AWARD,; // 已领取
	
}
