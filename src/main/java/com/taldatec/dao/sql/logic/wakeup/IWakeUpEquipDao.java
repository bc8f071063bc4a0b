/*
 * Persistence contract for WakeUpEquipBean rows: add, update and delete by bean, and list the rows
 * for one role id.
 */
package com.taldatec.dao.sql.logic.wakeup;

import java.util.List;

public interface IWakeUpEquipDao {
	abstract void  addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean);
	abstract int  updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean);
	abstract List<WakeUpEquipBean>  getWakeUpEquipBeanList(long roleid);
	abstract int deleteWakeUpEquipBean(WakeUpEquipBean pk);
}
