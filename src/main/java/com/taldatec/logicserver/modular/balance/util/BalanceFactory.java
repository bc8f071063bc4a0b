/*
 * Process-wide registry holding one handler object per balance type. Register builds the handler
 * by reflection from its class, and lookups or removals return null when the type has no handler.
 */
package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.modular.balance.BalanceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载器的工厂类
 * 
 *
 */
public class BalanceFactory implements IBalanceFactory {
	
	private static final BalanceFactory instance = new BalanceFactory();
	public static BalanceFactory getInstance(){
		return instance;
	}
	
	private final Map<BalanceType, IBalanceHandler> balanceMap = new HashMap<BalanceType, IBalanceHandler>();

	@Override
	public void register(BalanceType type, Class<? extends IBalanceHandler> handler) throws InstantiationException, IllegalAccessException{
		// The handler class needs an accessible no-argument constructor. Registering a type a
		// second time replaces its earlier handler.
		balanceMap.put(type, handler.newInstance());
	}

	@Override
	public IBalanceHandler unRegister(BalanceType type){
		
		return balanceMap.remove(type);
	}
	
	@Override
	public IBalanceHandler getHandler(BalanceType type){
		return balanceMap.get(type);
	}
}
