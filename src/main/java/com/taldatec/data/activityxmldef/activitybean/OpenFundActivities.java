/*
 * Maps an openFundActivities XML root into activities that each hold four fixed tabs, read from
 * the tab1 to tab4 elements rather than from a repeated tab element. Each tab type reads its
 * entries from its own element name, dataContent1 to dataContent4. It parses them as shop, task,
 * charge and task content, in that order. getTabDef and getTabList present the four fields through
 * the base tab type, so callers can treat this activity like the activity types that hold a tab
 * list.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseChargeDataContentDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金活动
 */
@XStreamAlias(value = "openFundActivities")
public class OpenFundActivities extends BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	private List<OpenFundActivity> activityList;

	@Override
	public List<OpenFundActivity> getActivityList() {
		return activityList;
	}

	public static class OpenFundActivity extends BaseActivityDef {
		@XStreamAlias("tab1")
		private Tab1 tab1;

		@XStreamAlias("tab2")
		private Tab2 tab2;

		@XStreamAlias("tab3")
		private Tab3 tab3;

		@XStreamAlias("tab4")
		private Tab4 tab4;

		public Tab1 getTab1() {
			return tab1;
		}

		public Tab2 getTab2() {
			return tab2;
		}

		public Tab3 getTab3() {
			return tab3;
		}

		public Tab4 getTab4() {
			return tab4;
		}

		/**
		 * Compares each tab's id in the fixed order tab1, tab2, tab3, tab4 and returns the first
		 * match. If two tabs share an id, the earlier one wins, and an id that matches none gives
		 * null.
		 */
		@Override
		public BaseTabDef getTabDef(int tabId) {
			if (tab1.getTabId() == tabId) {
				return tab1;
			}

			if (tab2.getTabId() == tabId) {
				return tab2;
			}

			if (tab3.getTabId() == tabId) {
				return tab3;
			}

			if (tab4.getTabId() == tabId) {
				return tab4;
			}

			return null;
		}

		/**
		 * Builds a new list on every call in the order tab1 to tab4, so changes to the returned
		 * list do not affect the activity's fields.
		 */
		@Override
		public List<? extends BaseTabDef> getTabList() {
			List<BaseTabDef> list = new ArrayList<BaseTabDef>();

			list.add(tab1);
			list.add(tab2);
			list.add(tab3);
			list.add(tab4);

			return list;
		}
	}

	/**
	 * 商城型页签
	 */
	public static class Tab1 extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent1")
		private List<BaseShopDataContentDef> dataContentList;

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	/**
	 * 任务型页签
	 */
	public static class Tab2 extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent2")
		private List<BaseTaskDataContentDef> dataContentList;

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	/**
	 * 充值型页签
	 */
	public static class Tab3 extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent3")
		private List<BaseChargeDataContentDef> dataContentList;

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	/**
	 * 任务型页签
	 */
	public static class Tab4 extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent4")
		private List<BaseTaskDataContentDef> dataContentList;

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}
}
