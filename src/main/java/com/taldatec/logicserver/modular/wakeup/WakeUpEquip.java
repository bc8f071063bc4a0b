/*
 * Thin pojo wrapper around WakeUpEquipBean; the no-argument form starts from a new empty bean.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipBean;

public class WakeUpEquip extends BasePojo<WakeUpEquipBean> {

	public WakeUpEquip() {
		super(new WakeUpEquipBean());
	}
	
	public WakeUpEquip(BaseBean bean) {
		super(bean);
	}

}
