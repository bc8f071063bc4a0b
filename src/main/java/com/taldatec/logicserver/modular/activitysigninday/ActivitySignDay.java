/*
 * Wraps one stored sign-in row as a persistable object; ActivitySigninModular keys these by
 * activity type and id and edits the wrapped bean in place.
 */
package com.taldatec.logicserver.modular.activitysigninday;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.activitysigninday.ActivitySigninDayBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitySignDay extends BasePojo<ActivitySigninDayBean>{
	private static final Logger logger = LoggerFactory.getLogger(ActivitySignDay.class);

	public ActivitySignDay(BaseBean bean) {
		super(bean);
	}
	
}
