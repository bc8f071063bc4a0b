/*
 * Keys 1 and 2 for grain global data, each exposing its code through getValue.
 */
package com.taldatec.data.enumflag;

public enum GrainGlobalDataKey {
	PkId(1),
	State(2),
	;

	private final int value;

	private GrainGlobalDataKey(int value){
		this.value = value;
	}
	public int getValue() {
		return value;
	}
}
