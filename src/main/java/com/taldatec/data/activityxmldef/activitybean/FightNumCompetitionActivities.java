/*
 * XStream mapping for fightNumCompetitionActivities: activities hold tab elements whose contents
 * are display entries that also carry a begin/end day range. The tab replaces the guId lookup with
 * a lookup by day, picking the entry whose range covers that day.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseViewDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("fightNumCompetitionActivities")
public class FightNumCompetitionActivities extends BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	private List<FightNumCompetitionActivity> activityList;

	@Override
	public List<FightNumCompetitionActivity> getActivityList() {
		return activityList;
	}

	public static class FightNumCompetitionActivity extends BaseActivityDef {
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

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}

		@Override
		public DataContent getDataContent(int throughDay) {
			for (BaseDataContentDef baseDataContentDef : getDataContentList()) {
				// The cast holds because the list declared in this tab is typed to DataContent.
				DataContent dataContent = (DataContent) baseDataContentDef;
				int begin = dataContent.getBegin();
				int end = dataContent.getEnd();
				// Ranges are inclusive and the first match wins: with ranges 1-3 and 3-7, day 3
				// gives the first entry; the result is null if no range covers the day.
				if (throughDay >= begin && throughDay <= end) return dataContent;
			}
			return null;
		}
	}

	public static class DataContent extends BaseViewDataContentDef {
		@XStreamAsAttribute
		private int begin;
		@XStreamAsAttribute
		private int end;

		public int getBegin() {
			return begin;
		}

		public int getEnd() {
			return end;
		}
	}
}
