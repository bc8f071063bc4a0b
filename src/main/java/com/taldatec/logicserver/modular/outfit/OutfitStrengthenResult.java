/*
 * Gathers the outcome of a multi-attempt strengthen, counting total attempts, crits and the total
 * level gain for the caller. The error code is set once at creation, and the counters grow through
 * faile, success and crit as each attempt is made.
 */
package com.taldatec.logicserver.modular.outfit;

/**
 * 
 * 强化结果
 *
 */
public class OutfitStrengthenResult {
	/**
	 * 错误码
	 */
	private int returnCode;
	/**
	 * 强化等级变化
	 */
	private int upGrade;
	/**
	 * 暴击次数
	 */
	private int critTimes;
	/**
	 * 总强化次数
	 */
	private int times;
	
	
	public OutfitStrengthenResult(){
		
	}
	
	public OutfitStrengthenResult(int returnCode){
		this.returnCode=returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getUpGrade() {
		return upGrade;
	}

	public void setUpGrade(int upGrade) {
		this.upGrade = upGrade;
	}

	public int getCritTimes() {
		return critTimes;
	}

	public void setCritTimes(int critTimes) {
		this.critTimes = critTimes;
	}
	
	public void faile(){
		times++;
	}
	
	public void success(){
		upGrade++;
		times++;
	}
	
	/**
	 * A crit adds its full gain, so a +5 crit raises upGrade by 5 but counts as one crit and one
	 * attempt.
	 */
	public void crit(int upgrade){
		this.upGrade+=upgrade;
		this.critTimes++;
		this.times++;
	}
	
	
}
