/*
 * XStream mapping for the codeExchangeActivities root: activities contain tab elements whose data
 * contents are display items with a description and goods. The lists are redeclared with concrete
 * types, and the getters are overridden to expose them.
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

@XStreamAlias("codeExchangeActivities")
public class CodeExchangeActivities extends BaseRootXml {
	/**
	 * Redeclared with the concrete activity type; the overridden getActivityList returns it.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<CodeExchangeActivity> activityList;

	@Override
	public List<CodeExchangeActivity> getActivityList() {
		return activityList;
	}

	public static class CodeExchangeActivity extends BaseActivityDef {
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
		 * Returns the display-content list declared here, which BaseTabDef.getDataContent then
		 * searches by guId.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}
}
