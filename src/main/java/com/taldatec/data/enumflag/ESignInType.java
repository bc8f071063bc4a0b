/*
 * Numbers sign-in kinds as None at 0, daily at 1 and single recharge at 2; valueOf returns null
 * for codes it does not know.
 */
package com.taldatec.data.enumflag;

public enum ESignInType {
	
	None(0),
    Normal(1),          //每日签到
    Recharge(2),        //单笔充值
    ;
	
	private final int value;
	
	ESignInType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public static ESignInType valueOf(int value) {
		for (ESignInType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

}
