package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;

/**
 * 变更的信息
 * 
 *
 */
public interface IBalanceInfo {

	/**
	 * 获得变更的类型
	 * @return
	 */
	public BalanceType getType();
	
	/**
	 * 获得操作类型
	 * @return
	 */
	public ActionType getActionType();
	
	/**
	 * 获得变更的值(带正负值）
	 * @return
	 */
	public int getValue();
	
	/**
	 * 获得玩法类型
	 * @return
	 */
	public EPlayType getPlayType();
}
