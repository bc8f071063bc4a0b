/*
 * Wraps one FosterBean as a pojo; the no-argument constructor starts from a freshly constructed
 * bean.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.foster.FosterBean;

public class Foster extends BasePojo<FosterBean>{
	public Foster() {
		super(new FosterBean());
	}
	
	public Foster(FosterBean bean) {
		super(bean);
	}
}
