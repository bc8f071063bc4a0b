/*
 * Maps a signInActivities XML root into activities and tabs, where each tab groups its entries by
 * a minimum role level. For a given player, a tab returns the entries of one level, chosen by
 * comparing the player's role level with each level's threshold. Lookup by guId searches every
 * level. The entries are task content extended with VIP attributes.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.logicserver.GamePlayer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录签到
 */
@XStreamAlias(value = "signInActivities")
public class SignInActivities extends BaseRootXml {
	/**
	 * 普通签到
	 */
	public static final int NORMAL_SIGN = 1;

	/**
	 * RMB签到
	 */
	public static final int RMB_SIGN = 2;

	@XStreamImplicit(itemFieldName = "activity")
	private List<SignInActivity> activityList;

	@Override
	public List<SignInActivity> getActivityList() {
		return activityList;
	}

	public static class SignInActivity extends BaseActivityDef {
		@XStreamImplicit(itemFieldName = "tab")
		private List<Tab> tabList;

		@Override
		public List<Tab> getTabList() {
			return tabList;
		}
	}

	public static class Tab extends BaseTabDef {
		@XStreamImplicit(itemFieldName = "level")
		private List<Level> levelList;

		public List<Level> getLevelList() {
			return levelList;
		}

		@Override
		public List<? extends BaseDataContentDef> getDataContentList(
				GamePlayer gamePlayer) {
			// Collects, in document order, every level whose threshold the player's role level
			// reaches; a threshold equal to the role level counts.
			List<Level> satisfyLevelList = new ArrayList<Level>();
			int roleLevel = gamePlayer.roleModular.getLevel();
			for (Level level : levelList) {
				if (roleLevel >= level.getLevel()) {
					satisfyLevelList.add(level);
				}
			}

			// The last collected level has the highest threshold only when levels are listed in
			// ascending order. With thresholds 1, 10 and 20 and a role level of 15, levels 1 and
			// 10 match, and the entries of level 10 are returned.
			if (satisfyLevelList.size() > 0) {
				// 取满足条件的最后一项
				return satisfyLevelList.get(satisfyLevelList.size() - 1)
						.getDataContentList();
			}

			// A player below every threshold gets a new empty list rather than null.
			return new ArrayList<DataContent>();
		}

		/**
		 * Searches all levels in order, whatever the player's level, and returns the first entry
		 * with the given guId, or null.
		 */
		@Override
		public BaseDataContentDef getDataContent(int dataGuId) {
			for (Level level : levelList) {
				for (DataContent dataContent : level.getDataContentList()) {
					if (dataContent.getGuId() == dataGuId) {
						return dataContent;
					}
				}
			}

			return null;
		}
	}

	public static class Level {
		@XStreamAsAttribute
		private int level;

		@XStreamImplicit(itemFieldName = "dataContent")
		private List<DataContent> dataContentList;

		public int getLevel() {
			return level;
		}

		public List<DataContent> getDataContentList() {
			return dataContentList;
		}
	}

	public static class DataContent extends BaseTaskDataContentDef {
		/**
		 * VIP特权领取等级
		 */
		@XStreamAsAttribute
		private int vipLevel;
		/**
		 * VIP特权倍数
		 */
		@XStreamAsAttribute
		private int vipMultiple;

		@Override
		public int getVipLevel() {
			return vipLevel;
		}

		@Override
		public int getVipMultiple() {
			return vipMultiple;
		}
	}
}
