/*
 * Cornucopia shop tab that adds a cooldown between purchases. The cooldown length in seconds comes
 * from the activity's first tab config. The last purchase time is read from the role timer
 * CornucopiaCdTime, and a missing timer counts as 0. preBuyGood enforces the cooldown, afterBuy
 * restarts it and feeds the final award good to the activity's CornucopiaTaskTabInfo tabs, and
 * getTabMsg sends the remaining seconds to the client. hasRedStage combines stock, config,
 * cooldown and an optional daily time window.
 */
package com.taldatec.logicserver.modular.activity.shopinfo;

import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.activitybean.CornucopiaActivities;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.modular.activity.base.ActivityInfo;
import com.taldatec.logicserver.modular.activity.base.BaseTabInfo;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.CornucopiaTaskTabInfo;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚宝盆--通常页签的信息
 *
 */
public class CornucopiaShopTabInfo extends ShopTabInfo {

	public CornucopiaShopTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public int preBuyGood(long activityShop) {
		int ret = super.preBuyGood(activityShop);
		// Only negative base results stop here. SUCCESS and any positive code go on to the
		// cooldown check, which then decides the result.
		if(ret < 0) {
			return ret;
		}
		//CD时间判断
        BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		// Requires the alive definition for this activity type to be a CornucopiaActivity.
		CornucopiaActivities.CornucopiaActivity activity = (CornucopiaActivities.CornucopiaActivity) activityDef;
		int interval = activity.getTab1().getInterval();

		long recordMills = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime) == null ? 0 : owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime);
		// Elapsed whole seconds must be strictly greater than the interval. With an interval of
		// 300, a purchase 300 seconds after the last one returns -1 and one at 301 succeeds.
		if((System.currentTimeMillis() - recordMills) / 1000L > interval) {
			return ErrorCodeDefData.SUCCESS;
		}else {
			return -1;
		}
	}

	@Override
	public void afterBuy(long activityShop) {
		BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if (null == activityDef) {
			return;
		}
		ActivityShop activity = activityShopMap.get(activityShop);
		// The award list must be non-empty, because the last element is read below.
		List<BaseGoodDef> awardGoodList = activity.getAwardGoodDefList(activityDef.getTabDef(tabId));

		//购买成功后，更新CD时间
		owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaCdTime);
		//聚宝盆次数刷新（成就任务）
		owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.Cornucopia, 1));
		//只要最大物品
		List<BaseGoodDef> cornucopiaList = new ArrayList<>();
		// Only the final entry of the award list is passed on to the task tabs.
		cornucopiaList.add(awardGoodList.get(awardGoodList.size() - 1));

		ActivityInfo activityInfo = owner.activityModular.getActivity(EActivityType.Cornucopia, activityPkId);
		Task task = null;
		if(activityInfo != null ) {
			// Every CornucopiaTaskTabInfo in the activity gets the list. The Task it returns is
			// stored in a local variable that nothing reads.
			for (BaseTabInfo tabInfo : activityInfo.tabList) {
				if (tabInfo instanceof CornucopiaTaskTabInfo) {
					CornucopiaTaskTabInfo tabTask = (CornucopiaTaskTabInfo) tabInfo;

					task = tabTask.cornucopia(cornucopiaList);
				}
			}
		}
		// Returns above skip this base call when the activity definition is gone.
		super.afterBuy(activityShop);
	}

	@Override
	public S2C_Protocol.Tab getTabMsg() {
		S2C_Protocol.Tab response = super.getTabMsg();

        BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if (activityDef == null) {
			return response;
		}
		CornucopiaActivities.CornucopiaActivity activity = (CornucopiaActivities.CornucopiaActivity) activityDef;
		int interval = activity.getTab1().getInterval();
		long curMills = System.currentTimeMillis();

		long recordMills = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime) == null ? 0 : owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime);
		int processSecond = (int) ((curMills - recordMills) / 1000L);
		// Remaining cooldown is clamped at zero. With an interval of 600, 450 elapsed seconds
		// gives 150, while 700 gives -100, which is sent as 0.
		int leftSecond = interval - processSecond;
		leftSecond = leftSecond < 0 ? 0 : leftSecond;
		S2C_Protocol.Tab.Builder newResponse = response.toBuilder();
		S2C_Protocol.ShopList.Builder shopList = newResponse.getShopListBuilder();
		for (ActivityShop activityShop : activityShopMap.values()) {
			//已经售卖完毕，不显示
			if (activityShop.getBean().getBuyCountLeft() <= 0) {
				continue;
			}
			// The same value is written once per shop that still has stock. If every shop is sold
			// out, cdSecond keeps whatever the base message held.
			shopList.setCdSecond(leftSecond);
		}

        return newResponse.build();
	}

	@Override
	public boolean hasRedStage() {
        BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if (activityDef == null) {
			return false;
		}
		for (ActivityShop activityShop : activityShopMap.values()) {
			ActivityShopBean activityShopBean = activityShop.getBean();
			// 已经售卖完毕
			if (activityShopBean.getBuyCountLeft() <= 0) {
				continue;
			}
			BaseDataContentDef baseDataContentDef = activityDef.getTabDef(tabId).
					getDataContent(activityShopBean.getGuId());
			// 存在配置
			if (null == baseDataContentDef) {
				continue;
			}
			// 购买前条件
			int ret = preBuyGood(activityShopBean.getPKId());
			if (ret != ErrorCodeDefData.SUCCESS) {
				continue;
			}
			// 有时间限制
			BaseShopDataContentDef shopDataContentDef = (BaseShopDataContentDef) baseDataContentDef;
			// Goods with no from or to time are treated as always available, so the first one that
			// passes the checks above lights the tab.
			if (shopDataContentDef.getFromTime() == null || shopDataContentDef.getToTime() == null) {
				return true;
			}
			long fromMills = DateUtil.getCurDayMills(shopDataContentDef.getFromTime());
			long toMills = DateUtil.getCurDayMills(shopDataContentDef.getToTime());
			long curMills = System.currentTimeMillis();
			//时间不在范围内，不显示
			if (curMills < fromMills || curMills > toMills) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * 聚宝盆活动页签特化的每日重置逻辑
	 */
	@Override
	public void dailyReset() {
		// Each day every goods' buy count is restored; the cooldown timer is left alone.
		resetAllBuyCount();
	}
}
