/*
 * Base root for XStream activity configs, holding the activities read from repeated activity
 * elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	protected List<BaseActivityDef> activityList;

	public List<? extends BaseActivityDef> getActivityList() {
		return activityList;
	}
}
