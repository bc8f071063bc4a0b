/*
 * Persistence contract for WakeUpBean rows: add, update and delete by bean, and list the rows for
 * one role id.
 */
package com.taldatec.dao.sql.logic.wakeup;

import java.util.List;

public interface IWakeUpDao {
	abstract void  addWakeUpBean(WakeUpBean wakeUpBean);
	abstract int  updateWakeUpBean(WakeUpBean wakeUpBean);
	abstract List<WakeUpBean>  getWakeUpBeanList(long roleid);
	int deleteWakeUpBean(WakeUpBean wakeUpBean);
}
