package com.taldatec.logicserver.modular.gang;

/**
 * Gang states stored as a byte: DELETE is 0 and NORMAL is 1. valueOf(byte) maps a stored byte back
 * to its state and returns null for any other byte.
 */
public enum GangStateType {
    DELETE(0) /** 删除 */
    , NORMAL(1) /** 普通 */
    ;

    public static GangStateType valueOf(byte value) {
	switch (value) {
	case 0:
	    return GangStateType.DELETE;
	case 1:
	    return GangStateType.NORMAL;
	}
	return null;
    }

    private int value;

    private GangStateType(int value) {
	this.value = value;
    }

    public byte getValue() {
	return (byte) value;
    }
}
