/*
 * XStream mapping for festivalActivities: each activity lists tab elements whose data contents are
 * display entries with a description and goods. The overridden getters return these redeclared
 * concrete lists to base-type callers.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseViewDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("festivalActivities")
public class FestivalActivities extends BaseRootXml {
	/**
	 * Shadows the inherited list with FestivalActivity items.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<FestivalActivity> activityList;

	public static class FestivalActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}
	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseViewDataContentDef> dataContentList;

		/**
		 * Used by BaseTabDef.getDataContent when looking up a display entry by guId.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	@Override
	public List<FestivalActivity> getActivityList() {
		return activityList;
	}
}
