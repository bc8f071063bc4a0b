/*
 * Wraps a BattleInfo with a requested repeat count, a counter bumped by each challenge call and a
 * sweep flag; release hands cleanup to the wrapped info.
 */
package com.taldatec.logicserver.battle;

/**
 * 战斗 <br>
 */
public class Battle{
	
	/** 战斗信息 */
	private BattleInfo battleInfo;
	/** 期望战斗次数 */
	private int expectTimes;
	/** 已经战斗次数 */
	private int times;
	/** 是否是通过扫荡模式 */
	private boolean isSweep;

	public Battle(BattleInfo battleInfo){
		// A single battle, not a sweep.
		this(battleInfo,1,false);
	}
	public Battle(BattleInfo battleInfo,int expectTimes,boolean isSweep){
		this.battleInfo = battleInfo;
		this.expectTimes = expectTimes;
		this.isSweep = isSweep;
	}
	public BattleInfo getBattleInfo() {
		return battleInfo;
	}
	/** 挑战 */
	public void challenge(){
		times++;
	}
	public int getExpectTimes() {
		return expectTimes;
	}
	public int getTimes() {
		return times;
	}
	public boolean isSweep() {
		return isSweep;
	}
	public void release() {
		// The constructors accept a null info, so release checks for it.
		if(battleInfo != null){
			battleInfo.release();
		}
	}

}
