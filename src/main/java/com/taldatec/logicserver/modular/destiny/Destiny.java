/*
 * Pojo around a DestinyBean; the no-arg constructor starts from a new empty bean.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;

public class Destiny extends BasePojo<DestinyBean> {
	public Destiny() {
		super(new DestinyBean());
	}

	public Destiny(final BaseBean bean) {
		super(bean);
	}
}
