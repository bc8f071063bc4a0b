/*
 * XStream mapping for eliteChapterPresentActivities: activities contain tab elements, and each tab
 * holds task data contents with a task reference and award goods. Each nested class redeclares its
 * list with a concrete type and overrides the base getter, so shared code reads the parsed
 * entries.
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

@XStreamAlias("eliteChapterPresentActivities")
public class EliteChapterPresentActivities extends BaseRootXml {
	/**
	 * Concrete-typed replacement for the inherited activity list, exposed by getActivityList at
	 * the end.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<EliteChapterPresentActivity> activityList;

	public static class EliteChapterPresentActivity extends BaseActivityDef {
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

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	@Override
	public List<EliteChapterPresentActivity> getActivityList() {
		return activityList;
	}
}
