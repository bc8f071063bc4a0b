/*
 * XStream mapping for the bindPhoneActivities root: activities hold tab elements, and each tab
 * holds task data contents. Each nested type redeclares its list with a concrete element type and
 * overrides the getter to return it.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("bindPhoneActivities")
public class BindPhoneActivities extends BaseRootXml {
	/**
	 * Shadows BaseRootXml.activityList; getActivityList below returns this field, not the
	 * inherited one.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<BindPhoneActivity> activityList;

	public static class BindPhoneActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}
	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseTaskDataContentDef> dataContentList;

		/**
		 * BaseTabDef.getDataContent goes through this override, so guId lookups search these task
		 * contents.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	@Override
	public List<BindPhoneActivity> getActivityList() {
		return activityList;
	}
}
