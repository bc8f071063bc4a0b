/*
 * Keeps one player's purchasable charge rows for a single activity tab in step with the activity's
 * live configuration, and grants their rewards. load reads rows from the database only when the
 * live map is empty. check then adds a row for each configured entry that lacks one, and retires
 * rows whose entry or activity key no longer matches. Retired rows move from activityChargeMap to
 * delActivityChargeMap marked DELETE, and save writes both maps through the provider.
 * chargeSuccess grants rewards and raises a row's counters, and getTabMsg builds the client's
 * sorted row list.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.activitycharge.ActivityChargeBean;
import com.taldatec.dao.sql.logic.activitycharge.ActivityChargeProvider;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseChargeDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.activity.ActivityCharge;
import com.taldatec.logicserver.modular.activity.ActivityItem;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ChargeTabInfo extends BaseTabInfo {
	protected ActivityChargeProvider activityChargeProvider = ActivityChargeProvider.getInstance();
	/**
	 * Live rows keyed by their database pk id; chargeSuccess, gmChargeSuccess and getTabMsg read
	 * only these.
	 */
	protected Map<Long, ActivityCharge> activityChargeMap = new ConcurrentHashMap<Long, ActivityCharge>();// 当前有效的充值项
	/**
	 * Rows retired by deleteCharge, kept so save can still write their DELETE state and so load
	 * skips them.
	 */
	protected Map<Long, ActivityCharge> delActivityChargeMap = new ConcurrentHashMap<Long, ActivityCharge>();// 已删除的充值项
	
	public ChargeTabInfo(GamePlayer owner, long activityPkId,EActivityType activityType, int tabId) {
		super(owner,  activityPkId, activityType, tabId);
	}

	@Override
	public synchronized void load() {
		try {
			BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
			// If the activity is no longer alive, every live row is retired and nothing is read.
			if (baseActivityDef == null) {
				invalid();
				return;
			}
			
			// Reading only into an empty map keeps a repeated load from replacing rows that hold
			// unsaved counters. Rows already retired in memory are skipped so a reload cannot
			// revive them before they are saved.
			if (activityChargeMap.size() == 0) {
				List<ActivityChargeBean> activityChargeBeanList = activityChargeProvider.getActivityChargeBeanList(owner.joinGameRoleId, activityType.getValue(), activityPkId, tabId);
				if (activityChargeBeanList != null && activityChargeBeanList.size() > 0) {
					for (ActivityChargeBean activityChargeBean : activityChargeBeanList) {
						if (delActivityChargeMap.containsKey(activityChargeBean.getPKId())) {
							continue;
						}
						activityChargeMap.put(activityChargeBean.getPKId(), new ActivityCharge(activityChargeBean));
					}
				}
			}
			
			// Reconciles with the current definition even when the rows were already in memory,
			// since the definition can change between loads.
			check(baseActivityDef);
		}
		catch (Exception e) {
			logger.error(activityType + "活动" + tabId + "充值数据出错", e);
		}
	}
	
	/**
	 * 对应活动定义文件改变的时候，同步数据
	 */
	public void check(BaseActivityDef baseActivityDef) {
		boolean notifyClient = false;
		// A null entry list leaves the rows untouched and sends nothing to the client.
		List<BaseChargeDataContentDef> dataContentDefList = (List<BaseChargeDataContentDef>) baseActivityDef.getTabDef(tabId).getDataContentList(owner);
		if(dataContentDefList == null){
			return;
		}
		List<Integer> targetGuIds = new ArrayList<Integer>();
		for (BaseChargeDataContentDef baseChargeDataContentDef : dataContentDefList) {
			targetGuIds.add(baseChargeDataContentDef.getGuId());
		}
		
		List<Integer> curGuIds = new ArrayList<Integer>();
		List<Long> delPkIds = new ArrayList<Long>();
		// A row is kept only if it belongs to this activity key and its guId is still configured.
		// Other rows are collected and retired after the scan. Example: configured guIds 1, 2, 3
		// with rows for guIds 1 and 4 give curGuIds [1] and retire the guId 4 row.
		for (ActivityCharge activityCharge : activityChargeMap.values()) {
			if (activityCharge.getBean().getActivityPkId() == activityPkId && targetGuIds.contains(activityCharge.getBean().getGuId())) {
				curGuIds.add(activityCharge.getBean().getGuId());
				continue;
			}
			
			delPkIds.add(activityCharge.getBean().getPKId());
			notifyClient = true;
		}
		
		deleteCharge(delPkIds);
		
		// Continuing the example, 3 entries against 1 kept row creates rows for guIds 2 and 3.
		// Each gets a fresh id from the player's id generator and is marked ADD for the next save.
		if (dataContentDefList.size() != curGuIds.size()) {
			for (BaseChargeDataContentDef baseChargeDataContentDef : dataContentDefList) {
				if (curGuIds.contains(baseChargeDataContentDef.getGuId())) {
					continue;
				}
				
				ActivityChargeBean activityChargeBean = new ActivityChargeBean();
				activityChargeBean.setPKId(owner.idGeneratorModular.getActivityChargeId(owner.roleModular.getGameAreaId()));
				activityChargeBean.setGameAreaId(owner.roleModular.getGameAreaId());
				activityChargeBean.setRoleId(owner.joinGameRoleId);
				activityChargeBean.setTabId(tabId);
				activityChargeBean.setGuId(baseChargeDataContentDef.getGuId());
				activityChargeBean.setActivityType(activityType.getValue());
				activityChargeBean.setActivityPkId(activityPkId);
				activityChargeBean.setOperatorType(OperateType.ADD);
				
				ActivityCharge activityCharge = new ActivityCharge(activityChargeBean);
				activityChargeMap.put(activityChargeBean.getPKId(), activityCharge);
				notifyClient = true;
			}
		}
		
		// Any retired or created row triggers a full activity detail push so the client's list
		// matches.
		if(notifyClient){
			owner.activityModular.sendActivityDetail(activityType, activityPkId);
		}
	}

	@Override
	public synchronized void save() {
		// Saves the live map, then the rows in delActivityChargeMap, which are dropped once saved.
		activityChargeProvider.savePojos(activityChargeMap.values());
		activityChargeProvider.savePojos(delActivityChargeMap.values());
	}

	@Override
	public synchronized void dailyReset() {
	}

	@Override
	public synchronized void tick() {
	}

	@Override
	public synchronized void invalid() {
		// The key set is copied first because deleteCharge removes entries from the map being
		// listed.
		deleteCharge(new ArrayList<Long>(activityChargeMap.keySet()));
	}

	/**
	 * 删除充值
	 * 
	 * @param delPkIdList
	 */
	private void deleteCharge(List<Long> delPkIdList) {
		// Each id must be present in activityChargeMap. The row is flagged DELETE and moved rather
		// than dropped, so the next save still writes it.
		for (long pkId : delPkIdList) {
			ActivityCharge activityCharge = activityChargeMap.get(pkId);
			activityCharge.getBean().setOperatorType(OperateType.DELETE);
			activityChargeMap.remove(pkId);
			delActivityChargeMap.put(pkId, activityCharge);
		}
	}
	
	/**
	 * GM充值
	 * 
	 * @param rmb
	 */
	public void gmChargeSuccess(int rmb) {
		BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		BaseTabDef tabDef = activityDef.getTabDef(tabId);
		if (tabDef.getDataContentList() == null) {
			return;
		}
		
		// The first configured entry whose real price equals rmb supplies the guId; with no match
		// refId stays -1.
		int refId = -1;
		for (Object obj : tabDef.getDataContentList()) {
			BaseChargeDataContentDef baseChargeDataContentDef = (BaseChargeDataContentDef) obj;
			if (rmb == baseChargeDataContentDef.getRealRmb()) {
				refId = baseChargeDataContentDef.getGuId();
				break;
			}
		}
		
		// Every live row with that guId is charged through the normal path, so the cap and
		// first-purchase bonus apply as for a real payment.
		for (ActivityCharge activityCharge : activityChargeMap.values()) {
			if (refId == activityCharge.getBean().getGuId()) {
				chargeSuccess(activityCharge.getBean().getPKId());
			}
		}
	}
	
	/**
	 * 充值
	 * 
	 * @param pkId
	 */
	public int chargeSuccess(long pkId) {
		ActivityCharge activityCharge = activityChargeMap.get(pkId);
		if(activityCharge == null){
			return ErrorCodeDefData.ACTIVITY_NO_BEAN;
		}
        ActivityChargeBean activityChargeBean = activityCharge.getBean();
		// Checks run in order: row exists, activity alive, entry still configured, purchase cap.
		// Each failure returns its error code before any state changes.
		BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if (activityDef == null) {
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}
		
		if (activityDef.getTabDef(tabId).getDataContent(activityChargeBean.getGuId()) == null) {
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}
		
		BaseChargeDataContentDef baseChargeDataContentDef = (BaseChargeDataContentDef) activityDef.getTabDef(tabId).getDataContent(activityChargeBean.getGuId());
		if(baseChargeDataContentDef == null)
		{
			return ErrorCodeDefData.ACTIVITY_NO_BEAN;
		}
		
		// A cap of 0 or less means unlimited. Example: maxCharge 3 with chargeCount 3 returns
		// ACTIVITY_BUY_COUNT_LESS, while chargeCount 2 goes on to grant.
		if (baseChargeDataContentDef.getMaxCharge() > 0) {
			if (activityChargeBean.getChargeCount() >= baseChargeDataContentDef.getMaxCharge()) {
				return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
			}
		}
		
		// Log fields are filled with activity type, activity key narrowed to int, and guId before
		// the rewards are granted.
		owner.logParam.setLogIntParam1(activityType.getValue());
        owner.logParam.setLogIntParam2((int) activityPkId);
        owner.logParam.setLogIntParam3(baseChargeDataContentDef.getGuId());
		
		ShowDropGroup showDropGroup = new ShowDropGroup(owner, activityType.getPlayType());
		List<BaseGoodDef> goodDefList = baseChargeDataContentDef.getAwardGoodList();
		if (goodDefList != null) {
			for (BaseGoodDef awardGood : goodDefList) {
				showDropGroup.addDropGoods(TypeFactory.createChangeInfo(awardGood.dropType, awardGood.refId, awardGood.num, 1));
			}
		}
		
		// This is tested before the count rises, so the first-purchase goods are added only on the
		// row's first charge.
		if (activityChargeBean.getChargeCount() == 0) {
			List<BaseGoodDef> firstGoodDefList = baseChargeDataContentDef.getFirstAwardGoodList();
			if (firstGoodDefList != null) {
				for (BaseGoodDef awardGood : firstGoodDefList) {
					showDropGroup.addDropGoods(TypeFactory.createChangeInfo(awardGood.dropType, awardGood.refId, awardGood.num, 1));
				}
			}
		}
		
		showDropGroup.reward();
		
		// Counters change only after reward returns without throwing; UPDATE marks the row for the
		// next save.
		activityChargeBean.setChargeTotalRmb(activityChargeBean.getChargeTotalRmb() +  baseChargeDataContentDef.getRealRmb());
		activityChargeBean.setChargeCount(activityChargeBean.getChargeCount() + 1);
		
		activityChargeBean.setOperatorType(OperateType.UPDATE);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public boolean hasRedStage() {
		// Charge tabs never report a pending red dot.
		return false;
	}

	@Override
	public S2C_Protocol.Tab getTabMsg() {
		BaseActivityDef activityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
		if(activityDef == null){
			return null;
		}
		S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
		builder.setTabId(tabId);
		builder.setTabName(activityDef.getTabDef(tabId).getTabName());
		builder.setTabIcon(activityDef.getTabDef(tabId).getTabIcon());
		
		S2C_Protocol.ChargeList.Builder chargeList = S2C_Protocol.ChargeList.newBuilder();
		chargeList.setVipInfo(owner.roleVipModular.getVipInfoMsg());//最新vip信息
		
		// Copying into a TreeMap lists rows in ascending pk id order.
		TreeMap<Long, ActivityCharge> sortMap = new TreeMap<Long, ActivityCharge>(activityChargeMap);// 排序
		for (ActivityCharge activityCharge : sortMap.values()) {
			ActivityChargeBean activityChargeBean = activityCharge.getBean();
			BaseChargeDataContentDef baseChargeDataContentDef = (BaseChargeDataContentDef) activityDef.getTabDef(tabId).getDataContent(activityChargeBean.getGuId());
			S2C_Protocol.ActivityCharge.Builder chargeBuilder = S2C_Protocol.ActivityCharge.newBuilder();
			chargeBuilder.setPkId(activityChargeBean.getPKId());
			chargeBuilder.setGuId(baseChargeDataContentDef.getGuId());
			chargeBuilder.setPrimeRmb(baseChargeDataContentDef.getPrimeRmb());
			chargeBuilder.setRealRmb(baseChargeDataContentDef.getRealRmb());
			chargeBuilder.setYuanBao(baseChargeDataContentDef.getYuanBao());
			
			// Missing text fields become empty strings because protobuf builder setters reject
			// null.
			String title = baseChargeDataContentDef.getTitle() == null ? "" : baseChargeDataContentDef.getTitle();
			String firstDesc = baseChargeDataContentDef.getFirstDesc() == null ? "" : baseChargeDataContentDef.getFirstDesc();
			String commonDesc = baseChargeDataContentDef.getCommonDesc() == null ? "" : baseChargeDataContentDef.getCommonDesc();
			String icon = baseChargeDataContentDef.getIcon() == null ? "" : baseChargeDataContentDef.getIcon();
			String url = baseChargeDataContentDef.getUrl() == null ? "" : baseChargeDataContentDef.getUrl();
			String unfinishedText = baseChargeDataContentDef.getUnFinishedText() == null ? "" : baseChargeDataContentDef.getUnFinishedText();
			
			chargeBuilder.setTitle(title);
			chargeBuilder.setFirstDesc(firstDesc);
			chargeBuilder.setCommonDesc(commonDesc);
			chargeBuilder.setIcon(icon);
			chargeBuilder.setUrl(url);
			chargeBuilder.setUnFinishedText(unfinishedText);
			if (baseChargeDataContentDef.getFirstAwardGoodList() != null) {
				for (BaseGoodDef firstGood : baseChargeDataContentDef.getFirstAwardGoodList()) {
					chargeBuilder.addFirstAwardGood(firstGood.getMsg());
				}
				// State 0 means nothing charged yet and 1 means charged at least once. An entry
				// that also has an award list gets this state overwritten below.
				int state = activityChargeBean.getChargeTotalRmb() == 0 ? 0 : 1;
				chargeBuilder.setState(state);
			}
			if (baseChargeDataContentDef.getAwardGoodList() != null) {
				// State 3 is the default. It becomes 4 when the player owns an item with the
				// reward's ref id in any alive month-card activity, and that item's remaining days
				// are sent; the last owned match found sets leftValidDay.
				int state = 3;
				for (BaseGoodDef awardGood : baseChargeDataContentDef.getAwardGoodList()) {
					chargeBuilder.addAwardGood(awardGood.getMsg());
					int refId = awardGood.getChangeInfo().getRefId();// 月卡id
					Map<Long, BaseActivityDef> monthCardActivity = ActivityXmlManager.getInstance().getAliveActivityDefList(EActivityType.MonthCard);
					for (long monthCardActivityPkId : monthCardActivity.keySet()) {
						List<ActivityItem> activityItemList = owner.activityModular.getActivityItem(EActivityType.MonthCard, monthCardActivityPkId, refId);
						for (ActivityItem activityItem : activityItemList) {
							if (activityItem.isOwer()) {
								state = 4;
								chargeBuilder.setLeftValidDay(activityItem.getLeftValidDay());
							}
						}
					}
				}
				chargeBuilder.setState(state);
			}
			chargeList.addActivityChargeList(chargeBuilder);
		}
		
		builder.setChargeList(chargeList);
		return builder.build();
	}

}
