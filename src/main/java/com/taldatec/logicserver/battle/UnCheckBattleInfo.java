/*
 * Battle info whose battleEnd skips server calculation and takes the client's submitted result as
 * its own.
 */
package com.taldatec.logicserver.battle;

/**
 * 不验证服务器战斗结果的战斗信息
 * 
 */
public class UnCheckBattleInfo extends BattleInfo {

	/** 1-1、战斗信息初始化 */
	public UnCheckBattleInfo(long blueId) {
		super(blueId);

	}

	@Override
	public void battleEnd() {
	//	如果服务器计算结果没用，在这个子类中不再计算，直接等于客户端的结果
		result = clientResult;
	}

	
}
