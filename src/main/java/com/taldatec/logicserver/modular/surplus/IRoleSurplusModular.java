/*
 * Contract for per-role usage counters keyed by RoleSurplusType: callers read, add, reduce, reset
 * or set the used count, and remaining counts are reckoned against a maximum the caller supplies
 * on each call.
 */
package com.taldatec.logicserver.modular.surplus;

public interface IRoleSurplusModular {
	/** 获取已使用次数 */
	public int getUsedTimes(RoleSurplusType type);
	/** 添加已使用次数 */
	public boolean addUsedTimes(RoleSurplusType type, int addNum);
	/** 减少已使用次数 */
	public boolean reduceUserTimes(RoleSurplusType type, int num);
	/** 为指定的值，加上已使用的次数，原值不能超过指定总次数 */
	public boolean addUsedTimes(RoleSurplusType type, int addNum, int maxNum);
	/** 为指定的值，加上已使用的次数 ,返回成功的数值*/
	public int addUsedTimesAsMore(RoleSurplusType type, int addNum, int maxNum);
	/** 获取剩余次数 */
	public int getSurplusNum(RoleSurplusType type, int maxNum);
	/** 重置次数 */
	public void resetSurplus(RoleSurplusType type);
	/** 设置剩余次数 */
	public void setSurplus(RoleSurplusType type, int value);
}
