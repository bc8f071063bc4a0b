package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.GamePlayer;

import java.util.Collection;

/**
 * 变更的过程信息处理
 * 
 *
 */
public interface IBalanceHandler<T extends IBalanceInfo> {
	/**
	 * 检查是否满足条件
	 * @param player
	 * @param balanceInfo
	 * @return 非0失败
	 */
	public int checkCondition(GamePlayer player, T balanceInfo);
		
	/**
	 * 处理
	 * @param player
	 * @param balanceInfo
	 * @return 非0失败
	 * @throws BalanceHandlerException 
	 */
	public int handler(GamePlayer player, T balanceInfo) throws BalanceHandlerException;
	
	/**
	 * 将相同的合并
	 * @param balanceInfos
	 */
	public Collection<T> mergeBalanceInfo(Collection<T> balanceInfos);
}
