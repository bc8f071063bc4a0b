/*
 * XStream mapping for getPowerActivities: activities hold tab elements whose data contents are
 * shop entries extended with addDiamond and probability attributes. The lists are redeclared with
 * concrete types and exposed through overridden getters.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("getPowerActivities")
public class GetPowerActivities extends BaseRootXml {
	/**
	 * Concrete-typed replacement for the inherited activity list.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<GetPowerActivity> activityList;

	@Override
	public List<GetPowerActivity> getActivityList() {
		return activityList;
	}

	public static class GetPowerActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}
	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<DataContent> dataContentList;

		/**
		 * Exposes DataContent entries as base contents; callers that need addDiamond or
		 * probability must cast back to DataContent.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	/**
	 * Adds two int attributes to the shop fields; both stay 0 when the XML omits them.
	 */
	public static class DataContent extends BaseShopDataContentDef {
		@XStreamAsAttribute
		private int addDiamond;
		@XStreamAsAttribute
		private int probability;

		public int getAddDiamond() {
			return addDiamond;
		}

		public int getProbability() {
			return probability;
		}
	}
}
