/*
 * Abstract tab definition read by XStream, with identity attributes, data contents, and either a
 * weekday or a begin/end day window that gates it. Subclasses redeclare dataContentList with a
 * concrete item type and override getDataContentList, which getDataContent and the player overload
 * both go through. isAlieve decides whether the tab is live now, using the week setting, the
 * owning activity's start date or the days since server open.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.util.logic.DateUtil;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTabDef {
	@XStreamAsAttribute
	protected int tabId;
	@XStreamAsAttribute
	protected String tabName;
	@XStreamAsAttribute
	protected String tabIcon;
	@XStreamImplicit(itemFieldName = "dataContent")
	protected List<BaseDataContentDef> dataContentList;
	@XStreamAsAttribute
	protected int begin;
	@XStreamAsAttribute
	protected int end;
	@XStreamAsAttribute
	protected int week;

	public int getTabId() {
		return tabId;
	}

	public String getTabName() {
		return tabName;
	}

	public String getTabIcon() {
		// A missing icon becomes an empty string.
		return tabIcon == null ? "" : tabIcon;
	}

	public List<? extends BaseDataContentDef> getDataContentList() {
		return dataContentList;
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	public int getWeek() {
		return week;
	}

	public List<? extends BaseDataContentDef> getDataContentList(GamePlayer gamePlayer) {
		return getDataContentList();
	}

	/**
	 * Linear scan by guId over the overridable list; returns null when no entry matches.
	 */
	public BaseDataContentDef getDataContent(int dataGuId) {
		for (BaseDataContentDef baseDataContentDef : getDataContentList()) {
			if (dataGuId == baseDataContentDef.getGuId()) return baseDataContentDef;
		}
		return null;
	}

	public boolean isAlieve(BaseActivityDef baseActivityDef) {
		int week = getWeek();
		// A nonzero week takes precedence over begin/end: the tab is live only when the current
		// game week value equals it.
		if (week != 0) {
			int curWeek = DateUtil.getGameWeek(new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
			return curWeek == week;
		}

		int begin = getBegin();
		int end = getEnd();
		// Either bound at 0 means there is no day window, so the tab is always live.
		if (begin == 0 || end == 0) return true;

		if (begin != 0 && end != 0) {
			int throughDay = 0;
			if (baseActivityDef.getStartDate() != null && !baseActivityDef.getStartDate().equals("") && !baseActivityDef.getStartDate().equals("defaultTime")) {
				try {
					Date starDate = ActivityXmlManager.getInstance().getSimpleDateFormat().parse(baseActivityDef.getStartDate());
					throughDay = DateUtil.getThroughDay(starDate, new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
				} catch (Exception e) {
					Logger logger = LoggerFactory.getLogger("com.taldatec.logicserver");
					logger.error("活动开始时间配置错误 " + baseActivityDef.toString(), e);
				}
			} else {
				throughDay = ActivityXmlManager.getInstance().getThroughDayRelayOpenServer();
			}

			// The window is inclusive: with begin 2 and end 5, days 2 to 5 pass and day 6 fails.
			return begin != 0 && end != 0 && throughDay >= begin && throughDay <= end;
		}
		return false;
	}
}
