/*
 * Holds one player's state for a single activity, identified by type and id, as a list of tab
 * objects built from the activity's live config. load reconciles that list with the config: it
 * invalidates and drops tabs no longer configured, creates the right tab class for each new tab
 * id, loads every tab, and pushes a detail update to the client if the list changed. dailyReset,
 * save, invalid and tick fan out to each tab. getSummary and getDetail turn the config and tab
 * state into protocol messages, and compareTo orders activities by configured order, then by
 * activity param.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.chargeinfo.ChargeGeneralWelfareTabInfo;
import com.taldatec.logicserver.modular.activity.chargeinfo.ChargeMonthCardTabInfo;
import com.taldatec.logicserver.modular.activity.iteminfo.MonthCardTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.CornucopiaShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.GetPowerShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.LimitExchangeShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.OpenFundShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.VipBagShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.VipWelfareDayShopTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.VipWelfareWeekShopTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.BindPhoneTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.CornucopiaTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.EliteChapterPresentTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.FirstChargeTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.GeneralWelfareTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.LevelupTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.OneChargePresentTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.OpenFundTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.PresentTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.RechareTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.SignInTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.TotalChargePresentTaskTabInfo;
import com.taldatec.logicserver.modular.activity.viewinfo.CodeExchangeViewTabInfo;
import com.taldatec.logicserver.modular.activity.viewinfo.FestivalViewTabInfo;
import com.taldatec.logicserver.modular.activity.viewinfo.FightNumCompetitionViewTabInfo;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityInfo
		implements Comparable<ActivityInfo>
{
	/**
	 * The player whose tabs these are; it is passed to every tab and used to reach activityModular
	 * when pushing updates.
	 */
	protected GamePlayer		owner;
	
	/**
	 * Changed only by load; order of insertion is the order in which getDetail emits tab messages.
	 */
	public List<BaseTabInfo>	tabList			= new ArrayList<BaseTabInfo>();

	public EActivityType		activityType;

	/**
	 * Captured at construction and used only for its shared date format in getSummary; the other
	 * lookups call getInstance each time.
	 */
	public ActivityXmlManager	activityXmlManager	= ActivityXmlManager.getInstance();

	public long					activityId;

	protected static final Logger logger = LoggerFactory.getLogger(ActivityInfo.class);


	public ActivityInfo(GamePlayer owner, EActivityType activityType, long activityId){
		this.owner = owner;
		this.activityType = activityType;
		this.activityId = activityId;
	}

	/**
	 * 加载子Tab
	 */
	public void load(){
		// Set whenever a tab is removed or added, so the client is notified once at the end.
		boolean isChange = false;
		BaseActivityDef baseActivityDef = ActivityXmlManager.getInstance().getAliveActivityDef(this.activityType, this.activityId);
		// With no live config or no live tabs the method returns before touching tabList, so
		// existing tabs are neither invalidated nor reloaded.
		if(baseActivityDef == null){
			return;
		}
		
		List<BaseTabDef> baseTabDefList = (List<BaseTabDef>) baseActivityDef.getAliveTabDefList(this.owner);
		if(baseTabDefList == null || baseTabDefList.size() == 0){
			return;
		}
		
		List<Integer> configTabId = new ArrayList<Integer>();
		List<Integer> curTabId = new ArrayList<Integer>();
		/*
		 * （1）策划配置其他tab页中没有的tab页则表示当前tab页已经不需要了，则删除整个tab （2）配置文件中有的tab页,当前也没有，则表示需要加载新的tab页
		 * （3）其他则正常更新
		 */
		// 配置文件中配置的tabId列表
		for(BaseTabDef baseTabDef : baseTabDefList){
			configTabId.add(baseTabDef.getTabId());
		}
		
		// The iterator's own remove is used so tabs can be dropped while walking the list.
		Iterator<BaseTabInfo> tabIterator = this.tabList.iterator();
		while(tabIterator.hasNext()){
			BaseTabInfo baseTabInfo = tabIterator.next();
			if(!configTabId.contains(baseTabInfo.tabId)){
				// Each dropped tab gets invalid() before leaving the list.
				baseTabInfo.invalid();
				tabIterator.remove();
				isChange = true;
			}else{
				curTabId.add(baseTabInfo.tabId);
			}
		}
		
		for(BaseTabDef baseTabDef : baseTabDefList){
			int tabId = baseTabDef.getTabId();
			// Only config tab ids with no existing tab object get a new one; existing tabs are
			// kept and just reloaded below.
			if(!curTabId.contains(baseTabDef.getTabId())){
				isChange = true;
				TaskTabInfo newTaskTabInfo = null;
				ShopTabInfo newShopTabInfo = null;
				ChargeTabInfo newChargeTabInfo = null;
				ItemTabInfo newItemTabInfo = null;
				ViewTabInfo newViewTabInfo = null;
				// Activity types without a case here create no tab, and a tab id with no matching
				// branch is skipped.
				switch(this.activityType){
				// SignIn tab 1 is a sign-in task tab and every other tab id is a recharge task
				// tab; each task tab gets its own ActivityTaskManager for this tab definition.
				case SignIn:
					if(tabId == 1)
						newTaskTabInfo = new SignInTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					else
						newTaskTabInfo = new RechareTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case Present:
					newTaskTabInfo = new PresentTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case OneChargePresent:
					newTaskTabInfo = new OneChargePresentTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case TotalChargePresent:
					newTaskTabInfo = new TotalChargePresentTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case EliteChapterPresent:
					newTaskTabInfo = new EliteChapterPresentTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case Levelup:
					newTaskTabInfo = new LevelupTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case FirstCharge:
					newTaskTabInfo = new FirstChargeTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case BindPhone:
					newTaskTabInfo = new BindPhoneTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
					newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					break;
				case GetPower:
					newShopTabInfo = new GetPowerShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case VipBag:
					newShopTabInfo = new VipBagShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case VipWelfare:
					if(tabId == 1)
						newShopTabInfo = new VipWelfareDayShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					else
						newShopTabInfo = new VipWelfareWeekShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case LimitExchange:
					newShopTabInfo = new LimitExchangeShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case ChargeMonthCard:
					newChargeTabInfo = new ChargeMonthCardTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case MonthCard:
					newItemTabInfo = new MonthCardTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case CodeExchange:
					newViewTabInfo = new CodeExchangeViewTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case Festival:
					newViewTabInfo = new FestivalViewTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				case FightNumCompetition:
					newViewTabInfo = new FightNumCompetitionViewTabInfo(this.owner, this.activityId, this.activityType, tabId);
					break;
				// Cornucopia tab 1 is a shop and every other tab id is a task tab. Example: config
				// tabs 1 and 2 produce a CornucopiaShopTabInfo and a CornucopiaTaskTabInfo.
				case Cornucopia:
					if(tabId == 1)
						newShopTabInfo = new CornucopiaShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					else
					{
						newTaskTabInfo = new CornucopiaTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
						newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					}
					break;
				// OpenFund maps tab 1 to a shop, 2 to a fund task tab, 3 to a general-welfare
				// charge tab, and any other id to a general-welfare task tab.
				case OpenFund:
					if(tabId == 1)
						newShopTabInfo= new OpenFundShopTabInfo(this.owner, this.activityId, this.activityType, tabId);
					else if(tabId == 2)
					{
						newTaskTabInfo = new OpenFundTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
						newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					}
					else if(tabId == 3)
						newChargeTabInfo= new ChargeGeneralWelfareTabInfo(this.owner, this.activityId, this.activityType, tabId);
					else
					{
						newTaskTabInfo = new GeneralWelfareTaskTabInfo(this.owner, this.activityId, this.activityType, tabId);
						newTaskTabInfo.taskManager = new ActivityTaskManager(this.owner, ETaskContentType.Activity, this.activityType, this.activityId, baseTabDef);
					}
					break;
				}
				
				// Each case sets at most one of the five variables, so this picks whichever was
				// created, or null.
				BaseTabInfo newTabInfo = newTaskTabInfo != null ? newTaskTabInfo : (newShopTabInfo != null ? newShopTabInfo : (newChargeTabInfo != null ? newChargeTabInfo : (newItemTabInfo != null ? newItemTabInfo : (newViewTabInfo != null ? newViewTabInfo : null))));
				if(newTabInfo != null)
					this.tabList.add(newTabInfo);
			}
		}
		
		// Every tab, new or kept, is loaded on each call, not only the newly created ones.
		for(BaseTabInfo baseTabInfo : this.tabList){
			baseTabInfo.load();
		}
		
		// The detail message is sent only when the set of tabs changed.
		if(isChange)
			this.owner.activityModular.sendActivityDetail(this.activityType, this.activityId);
	}

	public void dailyReset(){
		for(BaseTabInfo baseTabInfo : this.tabList){
			baseTabInfo.dailyReset();
		}
	}

	public void save(){
		for(BaseTabInfo baseTabInfo : this.tabList){
			baseTabInfo.save();
		}
	}
	
	public void invalid(){
		for(BaseTabInfo baseTabInfo : this.tabList){
			baseTabInfo.invalid();
		}
	}

	public void tick(){
		for(BaseTabInfo baseTabInfo : this.tabList){
			baseTabInfo.tick();
		}
	}

	public void onRoleJoinGame(){
	}

	/**
	 * 是否有红点状态
	 * 
	 * @return
	 */
	public boolean hasRedPoint(){
		// Stops at the first tab reporting a red stage.
		for(BaseTabInfo activityTab : this.tabList){
			if(activityTab.hasRedStage())
				return true;
		}
		return false;
	}

	/**
	 * 获取当前activityInfo的摘要
	 * 
	 * @return
	 */
	public S2C_Protocol.ActivitySummary getSummary(){
		// Any exception, including a date parse failure, is logged and turns into a null summary.
		try{
			BaseActivityDef baseActivityDef = null;
			{
				baseActivityDef = ActivityXmlManager.getInstance().getAliveActivityDef(this.activityType, this.activityId);
				if(baseActivityDef == null)
					return null;
			}
			S2C_Protocol.ActivitySummary.Builder builder = S2C_Protocol.ActivitySummary.newBuilder();
			{
				String startTime = baseActivityDef.getStartDate();
				String endTime = baseActivityDef.getEndDate();
				String prizeTime = baseActivityDef.getPrizeDate();
				// Absolute dates are used only when start is set and not "defaultTime" and an end
				// date exists; the prize date, when present, is written into the end field as
				// well, overwriting the end time.
				if(startTime != null && !startTime.equals("") && !startTime.equals("defaultTime") && endTime != null && !endTime.equals("")){
					builder.setStartTimeMills(this.activityXmlManager.simpleDateFormat.parse(startTime).getTime());
					builder.setEndTimeMills(this.activityXmlManager.simpleDateFormat.parse(endTime).getTime());
					if(prizeTime != null && !prizeTime.equals(""))
						builder.setEndTimeMills(this.activityXmlManager.simpleDateFormat.parse(prizeTime).getTime());
				}
				
				// With no absolute start, the end time comes from tab day ranges counted from
				// server open. A tab with begin or end 0 sets both times to -1; an unknown day
				// count (-1) stops the loop and leaves the times unset.
				if(startTime == null || startTime.equals("") || startTime.equals("defaultTime")){
					for(BaseTabInfo baseTabInfo : this.tabList){
						BaseTabDef baseTabDef = baseActivityDef.getTabDef(baseTabInfo.tabId);
						if(baseTabDef.getBegin() == 0 || baseTabDef.getEnd() == 0){
							builder.setEndTimeMills(-1);
							builder.setPrizeTimeMills(-1);
							break;
						}else{
							int days = ActivityXmlManager.getInstance().getThroughDayRelayOpenServer();
							if(days == -1)
								break;
							// Only the first tab whose day range contains today sets the times;
							// tabs outside their range are skipped.
							if(days >= baseTabDef.getBegin() && days <= baseTabDef.getEnd()){
								long endTime1 = System.currentTimeMillis();
								Calendar fiveZeroClock = Calendar.getInstance();
								fiveZeroClock.set(Calendar.HOUR_OF_DAY, ConstantDefData.HOUR_LIMIT);
								fiveZeroClock.set(Calendar.MINUTE, ConstantDefData.MINUTE_LIMIT);
								fiveZeroClock.set(Calendar.SECOND, 0);
								long fiveZero = fiveZeroClock.getTime().getTime();
								// If the limit time has already passed today, counting starts from
								// tomorrow's limit time.
								if(fiveZero < endTime1){
									fiveZero += 24 * 60 * 60 * 1000;
								}
								// Example: end day 7 and today day 5 give the next limit time plus
								// 2 days; 24L keeps the multiplication in long.
								endTime1 = fiveZero + 24L * 60 * 60 * 1000 * (baseTabDef.getEnd() - days);
								builder.setEndTimeMills(endTime1);
								builder.setPrizeTimeMills(endTime1);
								break;
							}
						}
					}
				}
			}
			builder.setServerTimeMills(System.currentTimeMillis());
			// Sent as 1 or 0 from the tabs' red stages.
			builder.setRedStage(this.hasRedPoint() ? 1 : 0);
			String activityTitle = (baseActivityDef.getTitle() == null ? "" : baseActivityDef.getTitle());
			String iconName = (baseActivityDef.getIcon() == null ? "" : baseActivityDef.getIcon());
			builder.setActivityTitle(activityTitle);
			builder.setIcon(iconName);
			builder.setActivityType(this.activityType.getValue());
			// The client-facing pk id is the config's activity param, not this object's
			// activityId.
			builder.setActivityPkId(baseActivityDef.getActivityParam());
			return builder.build();
		}catch(Exception e){
			logger.error("获取活动概要错误", e);
			return null;
		}
	}

	/**
	 * 获取一个BaseActivityInfo的详细描述
	 * 
	 * @return
	 */
	public S2C_Protocol.ActivityDetail getDetail(){
		try{
			BaseActivityDef baseActivityDef = null;
			{
				baseActivityDef = ActivityXmlManager.getInstance().getAliveActivityDef(this.activityType, this.activityId);
				if(baseActivityDef == null)
					return null;
			}
			S2C_Protocol.ActivityDetail.Builder builder = S2C_Protocol.ActivityDetail.newBuilder();
			builder.setActivityType(this.activityType.getValue());
			builder.setActivityPkId(baseActivityDef.getActivityParam());
			String activityDesc = (baseActivityDef.getDesc() == null ? "" : baseActivityDef.getDesc());
			builder.setActivityDesc(activityDesc);
			for(BaseTabInfo baseTabInfo : this.tabList){
				S2C_Protocol.Tab tabBuilder = baseTabInfo.getTabMsg();
				// Tabs that return no message are left out of the detail.
				if(tabBuilder != null)
					builder.addTabList(tabBuilder);
			}
			return builder.build();
		}catch(Exception e){
			logger.error("获取详细错误", e);
			return null;
		}
	}

	@Override
	public int compareTo(ActivityInfo o){
		BaseActivityDef baseActivityDef1 = ActivityXmlManager.getInstance().getAliveActivityDef(this.activityType, this.activityId);
		BaseActivityDef baseActivityDef2 = ActivityXmlManager.getInstance().getAliveActivityDef(o.activityType, o.activityId);
		// If either activity is not alive, this one compares as greater, whichever side is
		// missing.
		if(baseActivityDef1 == null || baseActivityDef2 == null)
			return 1;
		else if(baseActivityDef1.getOrder() == baseActivityDef2.getOrder()){
			// Same order falls back to the activity param difference, cast to int. Example: order
			// 2 against order 5 returns -3, so the first sorts earlier.
			return (int) (baseActivityDef1.getActivityParam() - baseActivityDef2.getActivityParam());
		}else
			return baseActivityDef1.getOrder() - baseActivityDef2.getOrder();
	}
}
