/*
 * Lists stage group types with integer codes 1 to 9, and valueOf(int) maps a stored code back to
 * its constant, returning null for any code that has none.
 */
package com.taldatec.data.enumflag;

/**
 * 副本组类型枚举
 */
public enum EStageType {
	Normal			(1),  ///普通副本
	Legend			(2),  ///传说副本
	Activity		(3),  ///活动副本
	Tower			(4),  ///天塔副本
	TowerElite		(5),  ///天塔精英副本
	Rob				(6),  ///抢夺副本
	Arena			(7),  ///天极竞技
	FairyPalace		(8),  ///仙宫
	Grain			(9),  ///天帝武库	
	;
	
	private final int value;
	
	private EStageType(int value){
		this.value=value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static EStageType valueOf(int value){
		EStageType vals[] = values();
    	for(EStageType val : vals){
    		if (val.value == value)
    			return val;
    	}
    	return null;
	}
}
