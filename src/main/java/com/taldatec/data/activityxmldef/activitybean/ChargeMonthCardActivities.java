/*
 * XStream mapping for the chargeMonthCardActivities root, nesting activities, tab elements and
 * charge data contents. Every level redeclares its list with a concrete type and overrides the
 * matching getter, so callers of the base types reach the parsed lists.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseChargeDataContentDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("chargeMonthCardActivities")
public class ChargeMonthCardActivities extends BaseRootXml {
	/**
	 * Narrows the inherited activity list to ChargeMonthCardActivity items.
	 */
	@XStreamImplicit(itemFieldName = "activity")
	private List<ChargeMonthCardActivity> activityList;

	@Override
	public List<ChargeMonthCardActivity> getActivityList() {
		return activityList;
	}

	public static class ChargeMonthCardActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}
	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseChargeDataContentDef> dataContentList;

		/**
		 * Inherited lookups such as getDataContent scan the charge contents through this override.
		 */
		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}
}
