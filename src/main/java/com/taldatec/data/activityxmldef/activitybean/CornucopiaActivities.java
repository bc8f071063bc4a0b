/*
 * XStream mapping for cornucopiaActivities, where each activity has two fixed tab fields instead
 * of a tab list. Tab1 groups shop contents under role-level thresholds and chooses one group per
 * player, while Tab2 holds task contents. The activity overrides the tab lookup and the tab list
 * so base code sees both tabs.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.logicserver.GamePlayer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("cornucopiaActivities")
public class CornucopiaActivities extends BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	private List<CornucopiaActivity> activityList;

	@Override
	public List<CornucopiaActivity> getActivityList() {
		return activityList;
	}

	public static class CornucopiaActivity extends BaseActivityDef {
		private Tab1 tab1;
		private Tab2 tab2;

		public Tab1 getTab1() {
			return tab1;
		}

		public Tab2 getTab2() {
			return tab2;
		}

		@Override
		public BaseTabDef getTabDef(int tabId) {
			// Tab1 is checked first, so it wins if both tabs share an id; the method returns null
			// when neither matches.
			if (tab1.getTabId() == tabId) return tab1;
			if (tab2.getTabId() == tabId) return tab2;
			return null;
		}

		@Override
		public List<? extends BaseTabDef> getTabList() {
			// Builds a new two-item list in tab1, tab2 order on every call.
			List<BaseTabDef> list = new ArrayList<BaseTabDef>();
			list.add(tab1);
			list.add(tab2);
			return list;
		}
	}

	@XStreamAlias("tab1")
	public static class Tab1 extends BaseTabDef {
		@XStreamAsAttribute
		private int interval;
		@XStreamImplicit(itemFieldName = "level")
		private List<Level> levelList;

		public int getInterval() {
			return interval;
		}

		public List<Level> getLevelList() {
			return levelList;
		}

		@Override
		public List<? extends BaseDataContentDef> getDataContentList(GamePlayer gamePlayer) {
			// Picks the first level, in config order, whose threshold the role reaches: with
			// levels 50, 30, 1 and role level 35 it returns level 30's contents; listed as 1, 30,
			// 50, the same role would get level 1's.
			int roleLevel = gamePlayer.roleModular.getLevel();
			for (Level level : getLevelList()) {
				if (roleLevel >= level.getLevel()) return level.getDataContentList();
			}
			// A role below every threshold gets an empty list rather than null.
			return new ArrayList<BaseDataContentDef>();
		}

		@Override
		public BaseDataContentDef getDataContent(int dataGuId) {
			for (Level level : levelList) {
				for (BaseShopDataContentDef baseShopDataContentDef : level.dataContentList) {
					if(baseShopDataContentDef.getGuId() == dataGuId) return baseShopDataContentDef;
				}
			}
			return null;
		}
	}

	public static class Level {
		@XStreamAsAttribute
		private int level;
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseShopDataContentDef> dataContentList;

		public int getLevel() {
			return level;
		}

		public List<BaseShopDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}

	@XStreamAlias("tab2")
	public static class Tab2 extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseTaskDataContentDef> dataContentList;

		@Override
		public List<? extends BaseDataContentDef> getDataContentList() {
			return dataContentList;
		}
	}
}
