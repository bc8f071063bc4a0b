/*
 * Defines the serial number types, each tied to a byte value that is stored in DetailBean and
 * mapped back with valueOf.
 */
package com.taldatec.logicserver.modular.detail;

/**
 * 流水号类型定义
 */
public enum DetailType
{

    USER_ADD_FREE_MONEY((byte) 1), // 加钻
    USER_IB_PAY((byte) 2), // 商城购买
    USER_CASH_EXCHANGE((byte) 3), // 角色兑换码领取物品
    ;

    private byte value;

    /**
     * 根据类型值查找流水号类型，未定义时返回null
     */
    public static DetailType valueOf(byte value)
    {
	// An unknown byte gives null rather than an exception.
	switch (value)
	{
	    case 1:
		return USER_ADD_FREE_MONEY;
	    case 2:
		return USER_IB_PAY;
	    case 3:
		return USER_CASH_EXCHANGE;
	    default:
		return null;
	}
    }

    DetailType(int value)
    {
	this.value = ((byte) value);
    }

    public byte getValue()
    {
	return value;
    }
}
