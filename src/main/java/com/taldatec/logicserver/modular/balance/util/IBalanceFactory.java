package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.modular.balance.BalanceType;

/**
 * 加载器工厂
 * 
 *
 */
public interface IBalanceFactory {

	/**
	 * 注册
	 * @param type
	 * @param handler
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public void register(BalanceType type, Class<? extends IBalanceHandler> handler) throws InstantiationException, IllegalAccessException;


	/**
	 * 获得处理器
	 * @param type
	 * @return
	 */
	public IBalanceHandler getHandler(BalanceType type);

	/**
	 * Removes the handler for the type and returns it, or null if nothing was registered.
	 */
	public IBalanceHandler unRegister(BalanceType type);
}
