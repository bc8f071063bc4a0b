/*
 * Wraps one FinanceBean row (role id, type byte and amount) and changes its amount in place by
 * adding, subtracting or overwriting it. Each change also marks the bean with OperateType.UPDATE.
 * No bounds are checked here, so callers such as FinanceModular decide whether a change is
 * allowed, and a subtraction may go below zero.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;

public class FinanceInfo extends BasePojo<FinanceBean>
{
	public FinanceInfo(FinanceBean bean) {
		super(bean);
	}

	public FinanceInfo(long roleId, byte type, long finaceValue) {
		super(new FinanceBean(roleId, type, finaceValue));
	}

	public long getFinanceValue() {
		return getBean().getFinanceValue();
	}

	public void addFinanceValue(EPlayType playType, long addValue) throws Exception {
		getBean().setFinanceValue(getFinanceValue() + addValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}

	public void deleteFinanceValue(EPlayType playType, long deleteValue)
			throws Exception {
		getBean().setFinanceValue(getFinanceValue() - deleteValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}

	public void setFinaceValue(long setValue) throws Exception {
		getBean().setFinanceValue(setValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}

}
