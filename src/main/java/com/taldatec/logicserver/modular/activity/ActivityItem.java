/*
 * Wraps an ActivityItemBean and derives ownership and expiry from it. Ownership is a positive
 * state. Expiry counts the days since the owner time, measured by DateUtil.getThroughDay against
 * the HOUR_LIMIT and MINUTE_LIMIT cutoff, and compares them with the valid-day count.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.activityitem.ActivityItemBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

public class ActivityItem extends BasePojo<ActivityItemBean> {

	public ActivityItem(BaseBean baseBean) {
		super(baseBean);
	}

	public boolean isOwer() {
		return getBean().getState() > 0;
	}

	public boolean isOutTime() {
		ActivityItemBean activityItemBean = getBean();

		Date beginTime = activityItemBean.getOwnerTime();
		Date curTime = new Date();

		int throughDay = DateUtil.getThroughDay(beginTime, curTime,
				ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);

		// Expired only when more days have passed than validDay, so a count equal to validDay is
		// still valid.
		return throughDay > activityItemBean.getValidDay();
	}

	public int getLeftValidDay() {
		ActivityItemBean activityItemBean = getBean();

		int totalValidDay = activityItemBean.getValidDay();
		// Zero or negative valid days, or an expired item, give 0.
		if (totalValidDay <= 0 || isOutTime()) {
			return 0;
		}

		Date beginTime = activityItemBean.getOwnerTime();
		Date curTime = new Date();

		int throughDay = DateUtil.getThroughDay(beginTime, curTime,
				ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);

		// With validDay 7 and 3 days passed this gives 5; with 7 passed it gives 1.
		return totalValidDay - throughDay + 1;
	}
}
