/*
 * Declares the finance row operations, keyed by role id and, for a single row, also by a byte
 * type.
 */
package com.taldatec.dao.sql.logic.finance;

import java.util.List;

public interface IFinanceDao {
	public FinanceBean getFinanceBean(long roleId, byte type);
	public List<FinanceBean> getFinanceBeanList(long roleId);
	public int updateFinanceBean(FinanceBean financeBean);
	public void addFinanceBean(FinanceBean financeBean);
}
