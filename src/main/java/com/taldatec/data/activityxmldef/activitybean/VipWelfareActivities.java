/*
 * Maps a vipWelfareActivities XML root into activities and tabs whose shop entries are grouped
 * into levels. Each level is bounded by a role level range and a VIP level range. For a player, a
 * tab keeps every level whose two ranges both contain the player's levels, then returns the
 * entries of one of them picked at random. Lookup by guId ignores the ranges and searches every
 * level.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.logicserver.GamePlayer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * VIP福利
 */
@XStreamAlias(value = "vipWelfareActivities")
public class VipWelfareActivities extends BaseRootXml {
	@XStreamImplicit(itemFieldName = "activity")
	private List<VipWelfareActivity> activityList;

	@Override
	public List<VipWelfareActivity> getActivityList() {
		return activityList;
	}

	public static class VipWelfareActivity extends BaseActivityDef {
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
			List<Level> satisfyLevelList = new ArrayList<Level>();
			int roleLevel = gamePlayer.roleModular.getLevel();
			int vipLevel = gamePlayer.roleVipModular.getVipLevel();
			boolean isAll = false;
			boolean isAllVip = false;
			for (Level level : levelList) {
				// The flags are declared outside the loop, so they are reset here; otherwise a
				// wildcard level would make every later level match too.
				isAll = false;
				isAllVip = false;
				// A range with both bounds zero matches any level, while a range such as 0 to 5 is
				// checked normally.
				if (level.getLevelMin() == 0 && level.getLevelMax() == 0) {
					isAll = true;
				}

				if (level.getVipMin() == 0 && level.getVipMax() == 0) {
					isAllVip = true;
				}

				// Bounds are inclusive, and the role and VIP checks must both pass. For example, a
				// level with role range 10 to 20 and VIP range 0 to 0 matches role level 15 at any
				// VIP level.
				if (((roleLevel >= level.getLevelMin() && roleLevel <= level
						.getLevelMax())
						|| isAll)
						&& ((vipLevel >= level.getVipMin() && vipLevel <= level
								.getVipMax()) || isAllVip)) {
					satisfyLevelList.add(level);
				}
			}

			int size = satisfyLevelList.size();
			if (size > 0) {
				// Each matching level is equally likely, and each call creates a new Random, so
				// two calls for the same player can return different lists.
				int r = new Random().nextInt(size);
				return satisfyLevelList.get(r).getDataContentList();
			}

			return new ArrayList<BaseShopDataContentDef>();
		}

		/**
		 * Returns the first entry with the given guId across all levels in document order, or null
		 * if no entry has it.
		 */
		@Override
		public BaseDataContentDef getDataContent(int dataGuId) {
			for (Level level : levelList) {
				for (BaseShopDataContentDef dataContent : level
						.getDataContentList()) {
					if (dataContent.getGuId() == dataGuId) {
						return dataContent;
					}
				}
			}

			return null;
		}
	}

	/**
	 * 等级级别
	 * 
	 */
	public static class Level {
		@XStreamAsAttribute
		private int levelMin;

		@XStreamAsAttribute
		private int levelMax;

		@XStreamAsAttribute
		private int vipMin;

		@XStreamAsAttribute
		private int vipMax;

		@XStreamImplicit(itemFieldName = "dataContent")
		private List<BaseShopDataContentDef> dataContentList;

		public List<BaseShopDataContentDef> getDataContentList() {
			return dataContentList;
		}

		public int getLevelMin() {
			return levelMin;
		}

		public int getLevelMax() {
			return levelMax;
		}

		public int getVipMin() {
			return vipMin;
		}

		public int getVipMax() {
			return vipMax;
		}
	}
}
