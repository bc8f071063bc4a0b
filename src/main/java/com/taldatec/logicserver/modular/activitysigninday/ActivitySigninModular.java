/*
 * Keeps a player's sign-in day counter for each activity in memory and hands it to the provider
 * for storage. load fills a table keyed by activity type and activity id from the stored rows, and
 * signin creates or advances a counter. tick finds counters whose activity is no longer alive and
 * deletes them, which moves them into a second table. save passes both tables to the provider,
 * deleted rows first, and each bean carries the operation set on it (ADD, UPDATE or DELETE).
 */
package com.taldatec.logicserver.modular.activitysigninday;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.activitysigninday.ActivitySigninDayBean;
import com.taldatec.dao.sql.logic.activitysigninday.ActivitySigninDayProvider;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.net.modular.ResidentModular;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySigninModular extends ResidentModular implements IActivitySigninModular{
	private ActivitySigninDayProvider activitySigninDayProvider = ActivitySigninDayProvider.getInstance();
	/**
	 * Live counters, one per activity type and activity id pair; getSignInDay reads only this
	 * table.
	 */
	private HashBasedTable<EActivityType,Long,ActivitySignDay> signinDay = HashBasedTable.create();
	/**
	 * Counters removed by deleteSignInDay, kept with their DELETE mark so save can still pass them
	 * to the provider.
	 */
	private HashBasedTable<EActivityType,Long,ActivitySignDay> delSigninDay = HashBasedTable.create();
	@Override
	public int load() {
		List<ActivitySigninDayBean> dayBeanList = activitySigninDayProvider.getActivitySigninDayBeanList(player.joinGameRoleId);
		for(ActivitySigninDayBean bean:dayBeanList){
			int activityType = bean.getActivityType();
			long activityId = bean.getActivityId();
			// Rows whose stored type maps to None get no counter, so save never writes them again.
			EActivityType type = EActivityType.valueOf(activityType);
			if(type == EActivityType.None){
				continue;
			}
			signinDay.put(type, activityId, new ActivitySignDay(bean));
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void save() {
		// Deleted rows go first, before the live rows.
		activitySigninDayProvider.savePojos(delSigninDay.values());
		activitySigninDayProvider.savePojos(signinDay.values());
	}

	@Override
	public void registerListener() {
	}

	/**
	 * 签到
	 */
	@Override
	public synchronized void signin(EActivityType activityType,long activityPkId) {
		// A first sign-in creates a counter at day 1 marked ADD; later sign-ins advance the
		// existing bean and mark it UPDATE.
		if(!signinDay.contains(activityType, activityPkId)){
			ActivitySigninDayBean activitySigninDayBean = new ActivitySigninDayBean();
			activitySigninDayBean.setRoleId(player.getJoinGameRoleId());
			activitySigninDayBean.setActivityType(activityType.getValue());
			activitySigninDayBean.setActivityId(activityPkId);
			activitySigninDayBean.setDay(1);
			activitySigninDayBean.setOperatorType(OperateType.ADD);
			ActivitySignDay activitySignDay = new ActivitySignDay(activitySigninDayBean);
			signinDay.put(activityType, activityPkId, activitySignDay);
		}else{
			ActivitySignDay activitySignDay = signinDay.get(activityType, activityPkId);
			ActivitySigninDayBean activitySigninDayBean = activitySignDay.getBean();
			int targetDay = activitySigninDayBean.getDay() + 1;
			// The day wraps after 30: day 5 becomes 6, but day 30 becomes 1 on the next sign-in.
			targetDay = targetDay > 30 ? 1 : targetDay;
			activitySigninDayBean.setDay(targetDay);
			activitySigninDayBean.setOperatorType(OperateType.UPDATE);
		}
		// Fires the sign-in task event on both first and repeat sign-ins.
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.SignInDay, 0));
	}

	@Override
	public int getSignInDay(EActivityType activityType, long activityPkId) {
		if(signinDay.contains(activityType, activityPkId)){
			return signinDay.get(activityType, activityPkId).getBean().getDay();
		}
		// 0 means no counter exists for this pair; a first sign-in starts at 1, so 0 never comes
		// from a real counter.
		return 0;
	}

	@Override
	public synchronized void deleteSignInDay(EActivityType activityType, long activityPkId) {
		if(signinDay.contains(activityType, activityPkId)){
			ActivitySignDay activitySignDay = signinDay.get(activityType, activityPkId);
			activitySignDay.getBean().setOperatorType(OperateType.DELETE);
			signinDay.remove(activityType, activityPkId);
			delSigninDay.put(activityType, activityPkId, activitySignDay);
		}
	}

	@Override
	public synchronized void tick() {
		super.tick();
		// Expired pairs are collected first and deleted after the loop, because deleteSignInDay
		// removes entries from signinDay while its cell set is being walked. The map is keyed by
		// type, so it holds one id per type each tick, and other expired ids of that type wait for
		// a later tick.
		Map<EActivityType,Long> invalidMap = new HashMap<>();
		for(Table.Cell<EActivityType,Long,ActivitySignDay> cell:signinDay.cellSet()){
			EActivityType activityType = cell.getRowKey();
			long activityId = cell.getColumnKey();
			if(ActivityXmlManager.getInstance().getAliveActivityDef(activityType, activityId) == null){
				invalidMap.put(activityType, activityId);
			}
		}
		for(Map.Entry<EActivityType, Long>  del :invalidMap.entrySet()){
			deleteSignInDay(del.getKey(), del.getValue());
		}
	}
	
}
