/*
 * Wraps an ActivityChargeBean as a BasePojo and adds nothing beyond the base constructor.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.activitycharge.ActivityChargeBean;

public class ActivityCharge extends BasePojo<ActivityChargeBean> {

	public ActivityCharge(ActivityChargeBean activityChargeBean) {
		super(activityChargeBean);
	}


}
