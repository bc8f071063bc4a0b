/*
 * XML-mapped activity definition: id, time window, display texts and a list of tabs, with the
 * lookups and the liveness check used by ActivityXmlManager. An activity counts as live only when
 * the current time falls inside its window and at least one of its tabs reports itself live for
 * this activity.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.util.GameUtil;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseActivityDef {
	/** 活动id */
	@XStreamAsAttribute
	protected long activityParam;
	/** 开始时间 */
	@XStreamAsAttribute
	protected String startDate;
	/** 结束时间 */
	@XStreamAsAttribute
	protected String endDate;
	/** 领奖结束时间 */
	@XStreamAsAttribute
	protected String prizeDate;
	/** 标题 */
	@XStreamAsAttribute
	protected String title;
	/** 描述 */
	@XStreamAsAttribute
	protected String desc;
	/** 排序 */
	@XStreamAsAttribute
	protected int order;
	/** 图标 */
	@XStreamAsAttribute
	protected String icon;
	
	/**
	 * Each repeated tab element becomes one entry in this list.
	 */
	@XStreamImplicit(itemFieldName = "tab")
	protected List<BaseTabDef> tabList;
	
	public int getOrder() {
		return order;
	}
	public long getActivityParam() {
		return activityParam;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getPrizeDate() {
		return prizeDate;
	}
	public List<? extends BaseTabDef> getTabList() {
		return tabList;
	}
	
	public String getTitle() {
		return title;
	}
	public String getDesc() {
		return desc;
	}
	
	@Override
	public String toString() {
		return GameUtil.toString(this);
	}
	
	/**
	 * Returns the first tab whose id matches, or null when none does.
	 */
	public BaseTabDef getTabDef(int tabId) {
		for(BaseTabDef tab : getTabList()) {
			if(tab.getTabId() == tabId) {
				return tab;
			}
		}
		return null;
	}
	
	public List<? extends BaseTabDef> getAliveTabDefList(GamePlayer gamePlayer) {
		List<BaseTabDef> baseTabDefList = new ArrayList<BaseTabDef>();
		// Keeps the tabs whose own isAlieve check passes for this activity, in list order.
		for(BaseTabDef baseTabDef : getTabList()) {
			if(baseTabDef.isAlieve(this)) {
				baseTabDefList.add(baseTabDef);
			}
		}
		return baseTabDefList;
	}
	
	public boolean isAlieve() {
		long curMills = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = ActivityXmlManager.getInstance().getSimpleDateFormat();
		String startDate = getStartDate();
		String endDate = getEndDate();
		String prizeDate = getPrizeDate();
		boolean isBetweenEffectTime = false; // 是否在活动时间
		try {
			// No start, an empty start, or the text defaultTime means the activity is always in
			// its window.
			if(startDate == null || startDate.equals("") || startDate.equals("defaultTime")) {
				isBetweenEffectTime = true;
			}
			// With a start set, an end date is required and the window runs from start to end. A
			// non-empty prize date also opens the window from start to prize, so a moment after
			// the end but before the prize date still counts.
			if(!isBetweenEffectTime && startDate!=null && !startDate.equals("") && endDate!=null && !endDate.equals("")) {
				if(curMills >= simpleDateFormat.parse(startDate).getTime() &&
						curMills <= simpleDateFormat.parse(endDate).getTime()) {
					isBetweenEffectTime = true;
				}
				if(prizeDate!=null && !prizeDate.equals("") && curMills >= simpleDateFormat.parse(startDate).getTime() &&
						curMills <= simpleDateFormat.parse(prizeDate).getTime()) {
					isBetweenEffectTime = true;
				}
			}
		} catch (Exception e) {
			// Any parse failure is printed and treated as not live.
			e.printStackTrace();
			return false;
		}
		
		// 判断单Tab是否生效
		if(isBetweenEffectTime) {
			List<? extends BaseTabDef> baseTabDefList = getTabList();
			for(BaseTabDef baseTabDef : baseTabDefList) {
				if(baseTabDef.isAlieve(this)) {
					return true;
				}
			}
		}
		
		return false;
	}

	public String getIcon() {
		return icon;
	}
	
}
