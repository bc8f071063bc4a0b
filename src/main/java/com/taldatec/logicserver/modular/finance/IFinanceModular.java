/*
 * Declares the per-role wealth API used by other modules and by robot setup: reading amounts,
 * changing them, recovering regenerating types and pushing the client update. setRoleFinace
 * returns new minus old, which is zero when the value is unchanged.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.net.modular.special.IRobotModular;

public interface IFinanceModular extends IRobotModular<FinanceBean> {

	@Deprecated
	FinanceInfo getFinanceInfo(FinanceType type);

	long getRoleFinance(FinanceType type);

	@Deprecated
	boolean addRoleFinance(EPlayType playType, FinanceType type, long addValue);

	@Deprecated
	boolean deleteRoleFinance(EPlayType playType,FinanceType type, long deleteValue);
	
	/**
	 * 这是设值函数
	 * @param type
	 * @param value
	 * @return 返回 变化的财富
	 */
	long setRoleFinace(EPlayType playType, FinanceType type , long value);

	void recover(FinanceType type) throws Exception;

	void sendFinanceInfoMsg();
	
	String getFinanceInfoLogStr();
}
