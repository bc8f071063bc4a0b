/*
 * Maps a monthCardActivities XML root into activities, their tabs and each tab's item-style data
 * content entries. XStream reads all of them from repeated child elements that have no wrapper
 * element.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseItemDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 月卡
 */
@XStreamAlias(value = "monthCardActivities")
public class MonthCardActivities extends BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	private List<MonthCardActivity> activityList;

	/**
	 * Narrows the inherited return type to this file's activity class, so callers need no cast.
	 */
	@Override
	public List<MonthCardActivity> getActivityList() {
		return activityList;
	}

	public static class MonthCardActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}

	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseItemDataContentDef> dataContentList;

		/**
		 * The list is declared with the item content type but is exposed through the base content
		 * type.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}
}
