/*
 * Runs a per-role seven-day activity with tasks, per-group countdowns and a discount shop. On load
 * it builds daily boundary timestamps from the role's creation time and loads a task manager. The
 * current day derived from those points decides which task groups are live, which progress events
 * count and which goods show as available. Listeners for task updates, resets and module opening
 * feed the task manager and three senders, which push task lists, countdowns and shop state to the
 * client. load must run before the other methods, since they read aliveDayPoint and taskManager.
 */
package com.taldatec.logicserver.modular.activity7day;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityday7def.ActivityDay7DefData;
import com.taldatec.data.activityday7def.ActivityDay7DefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.ActivityHalfShopGlobalData;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.logicserver.modular.task.TaskModular;
import com.taldatec.logicserver.modular.task.activity7.Activity7TaskManager;
import com.taldatec.logicserver.modular.varieddata.EVariedDataType;
import com.taldatec.logicserver.modular.varieddata.VariedData;
import com.taldatec.logicserver.modular.varieddata.VariedDataModular;
import com.taldatec.logicserver.modular.varieddata.impl.ActivityHalfShopRoleData;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@Depend(TaskModular.class)
public class Activity7DayModular extends TransientModular implements IActivity7DayModular{
	/**
	 * Ascending millisecond timestamps exactly one day apart, filled once by initDayPoint; index n
	 * is the boundary n days after the start, and both getCurDay and the countdowns in
	 * sendActivity7Info index into it.
	 */
	private List<Long> aliveDayPoint = new ArrayList<Long>();		//活动从开始到结束的时间点
	private Activity7TaskManager taskManager;
	/**
	 * Group ids recorded at the last daily reset; it starts empty, so the first daily reset that
	 * finds any live group resends the task list.
	 */
	private List<Integer> groupList = new ArrayList<Integer>();
	
	
	/**
	 * 初始化创造的时间点
	 * 
	 * 创角时间早于当天的分界时间时，起点取前一天的分界时间
	 */
	private void initDayPoint(){
		long beginTimePoint;
		Calendar beginCalendar = Calendar.getInstance();
		// Takes the creation date and sets its clock to HOUR_LIMIT:MINUTE_LIMIT:00, giving the
		// boundary on the creation day.
		beginCalendar.setTime(player.roleModular.getRole().getBean().getCreateTime());
		beginCalendar.set(Calendar.HOUR_OF_DAY, ConstantDefData.HOUR_LIMIT);
		beginCalendar.set(Calendar.MINUTE, ConstantDefData.MINUTE_LIMIT);
		beginCalendar.set(Calendar.SECOND, 0);
		// With a 05:00 boundary, a role created at 03:00 starts at the previous day's 05:00, while
		// one created at 06:00 starts at 05:00 the same day.
		if(player.roleModular.getRole().getBean().getCreateTime().getTime() < beginCalendar.getTime().getTime()){
			beginTimePoint = beginCalendar.getTime().getTime() - 86400000L ;			
		}else{
			beginTimePoint = beginCalendar.getTime().getTime();
		}
		
		// Builds maxDay + delayAwardDay + 1 points; for example, with maxDay 7 and a delay of 2
		// that gives 10 points, from the start up to 9 days after it.
		for(int i = 0 ; i < ActivityDay7DefDataManager.getInstance().getMaxDay() + ActivityDay7DefDataManager.getInstance().getDelayAwardDay() + 1 ; i++){
			aliveDayPoint.add(beginTimePoint + i * 86400000L);
		}
	}
	
	@Override
	public int load() {
		// Day points are built before the task manager is created, so any later getCurDay call has
		// a filled list.
		initDayPoint();
		taskManager = new Activity7TaskManager(player, ETaskContentType.Day7);
		taskManager.load();
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public int awardTask(long pkId, int index) {		
		return taskManager.award(pkId, index);
	}
	
	@Override
	public void reset(EResetType resetType){
		switch (resetType) {
		case Daily:
			List<Integer> curGroupIdList = getGroupIdList();
			
			// Only the number of live groups is compared, so a change of members with an equal
			// count does not resend tasks.
			if(groupList.size() != curGroupIdList.size()){
				sendTaskList();
				groupList = curGroupIdList;
			}

			sendActivity7Info();
			break;

		default:
			break;
		}
	}
	
	@Override
	public int getCurDay(){
		long curTime = System.currentTimeMillis();
		// Adds one to the position MathTool.getAscLocal reports for now among the day points, then
		// adds each GM pass-day use, so every use moves the role one day forward.
		return MathTool.getAscLocal(aliveDayPoint, curTime) + 1 + player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);
	}

	/**
	 * 获取结束点之前的那一天（用于商店展示物品是否购买过）
	 * @return
	 */
	private int getDayPointBeforeEnd(){
		// Caps the day at maxDay; with maxDay 7 and a current day of 9 the result is 7.
		return getCurDay() > ActivityDay7DefDataManager.getInstance().getMaxDay() ? ActivityDay7DefDataManager.getInstance().getMaxDay() : getCurDay();
	}
	
	@Override
	public void onRoleJoinGame() {
		// 发送任务信息
		sendTaskList();
		sendActivity7Info();
		sendShopInfo();
	} 
	
	@Override
	public void gmSendUpdate(){
		sendTaskList();
		sendActivity7Info();
		sendShopInfo();
	}
	
	
	public List<Integer> getGroupIdList(){	
		List<Integer> groupIdList = new ArrayList<Integer>();
		int curDay = getCurDay();
		Map<Integer , int[]> groupAliveMaxDay = ActivityDay7DefDataManager.getInstance().getGroupAliveMaxDay();
		for(Map.Entry<Integer , int[]>  entry : groupAliveMaxDay.entrySet()){
			int groupId = entry.getKey();
			int[] temp = entry.getValue();
			// A group is listed from its begin day through end + maxDay; with begin 2, end 4 and
			// maxDay 7, days 2 to 11 include it.
			if(curDay < temp[0] || curDay > (temp[1] + ActivityDay7DefDataManager.getInstance().getMaxDay()) ){
				continue;
			}else{
				groupIdList.add(groupId);
			}
		}
		
		return groupIdList;
	}
	/**发送任务信息*/
	@Override
	public void sendTaskList() {
		List<Integer> groupIdList = getGroupIdList();
		
		for(Integer gourpId : groupIdList){
			taskManager.sendTaskListByGroupId(gourpId);
		}
		
	}

	@Override
	public void save() {
		taskManager.save();
		
	}
	
	@Override
	public void registerListener(){
		// 任务进度更新
		eventRegister.registListener(new EventListener(1006) {
			@Override
			public void onEvent(Event e) {
				// Each live group is checked on its own, so one task event can advance progress in
				// several groups.
				List<Integer> curGroupIdList = getGroupIdList();
				int curDay = getCurDay();
				for(Integer curGroupId : curGroupIdList){
					
					int[] aliveBeginEnd = ActivityDay7DefDataManager.getInstance().getGroupAliveMaxDay().get(curGroupId);
					if(aliveBeginEnd == null){
						continue;
					}
					int begin = aliveBeginEnd[0];
					int end = aliveBeginEnd[1];
					
					// Uses a narrower window than getGroupIdList: progress counts only from begin
					// to end, not in the days after end.
					if(curDay < begin || curDay > end){
						continue;
					}
					
					// Only UpdateTaskEvent is handled here, and the cast takes place inside the
					// loop, so a group that is skipped never reaches it.
					UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent) e;
					ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType();
					int step = updateAchieveTaskEvent.getCurTime();
					int[] parameterY = updateAchieveTaskEvent.getCurParameterY();
					taskManager.progress(taskAchieveType, step, parameterY , curGroupId);
					
				}
				
			}
		});
		
		// 重置
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event e) {
				ResetEvent resetEvent = (ResetEvent) e;
				reset(resetEvent.getResetType());
			}
		});
		
		
		// 模块开启
		eventRegister.registListener(new EventListener(1005) {
			@Override
			public void onEvent(Event e) {
				OpenModularEvent openModularEvent = (OpenModularEvent)e;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				if(newOpens.contains(EOpenModularType.SevenDayActivity)){
					Activity7DayModular.this.sendTaskList();
					Activity7DayModular.this.sendActivity7Info();
					Activity7DayModular.this.sendShopInfo();
				}
			}
		});		
	}

	@Override
	public void sendActivity7Info() {
		// When the module is not yet open, no message is sent at all.
		if(!player.openControlModular.isOpened(EOpenModularType.SevenDayActivity)){
			return;
		}
		
		int curDay = getCurDay();
		List<Integer> curGroupId = getGroupIdList();
		long curTime = System.currentTimeMillis();
		S2C_Protocol.Activity7LeftTimeInfo.Builder leftTimeLeft = S2C_Protocol.Activity7LeftTimeInfo.newBuilder();
		
		for(Integer groupId : curGroupId){
			int[] array = ActivityDay7DefDataManager.getInstance().getGroupAliveMaxDay().get(groupId);
			if(array == null){
				continue;
			}
			int beginDay = array[0];
			int endDay = array[1];
			// Last day on which rewards can still be claimed: delayAwardDay days after the group's
			// end day.
			int delayDay = array[1] + ActivityDay7DefDataManager.getInstance().getDelayAwardDay();
			
			S2C_Protocol.Activity7Info.Builder builder = S2C_Protocol.Activity7Info.newBuilder();
			if(curDay < beginDay || curDay > endDay){
				
				// Handles the claim window after the tasks close: finish time is -1 and only the
				// award countdown is sent; outside every window, all three values are -1.
				if(curDay > endDay && curDay <= delayDay){
					builder.setDay(curDay);
					builder.setFinishTimeLeft(-1);
					// The remaining time is in milliseconds and cast to int; adding one day per GM
					// pass-day use to now keeps the countdown consistent with getCurDay.
					builder.setAwardTimeLeft((int)(aliveDayPoint.get(delayDay) -  (curTime + 86400000L * player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay)))  );
				}else{
					builder.setDay(-1);
					builder.setFinishTimeLeft(-1);
					builder.setAwardTimeLeft(-1);
				}
				
			}else{
				builder.setDay(curDay);
				
				// Point endDay marks the end of that day; with endDay 3 the finish countdown runs
				// to the start plus 3 days.
				builder.setFinishTimeLeft((int)(aliveDayPoint.get(endDay) -  (curTime + 86400000L * player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay)))  );
				builder.setAwardTimeLeft((int)(aliveDayPoint.get(delayDay) -  (curTime + 86400000L * player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay)))  );
			}
			builder.setGroupId(groupId);
			leftTimeLeft.addActivity7InfoList(builder);
		}
		
		// Sends one message holding every listed group, even when the list is empty.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY7_INFO.getId(), leftTimeLeft.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 1取得数据，判空
	 * 
	 * 2判断次数够不够
	 * 
	 * 3判断钱够不够
	 * 
	 * 4扣钱
	 * 
	 * 5加购买记录
	 */
	public int buyGood(final int refId) {
		// An unknown refId fails before any count is read or any currency is touched.
		ActivityDay7DefData activityDay7DefData = ActivityDay7DefDataManager.getInstance().getDefData(refId);
		if(activityDay7DefData == null){
			return ErrorCodeDefData.FAIL;
		}

		int max = activityDay7DefData.BuyMaxTime;

		int curDay = getCurDay();
		// Goods cannot be bought before their configured Day.
		if(curDay < activityDay7DefData.Day){
			return ErrorCodeDefData.ACTIVITY_DAY_ERROR;
		}
		
		//判断全服购买次数
		ActivityHalfShopGlobalData activityHalfShopGlobalData = (ActivityHalfShopGlobalData)player.globalDataModular.getGloblalData(EGlobalDataType.ActivityHalfShop);
		// A missing global record counts as zero server-wide purchases today.
		final int curServerBuyCount = activityHalfShopGlobalData == null ? 0 : activityHalfShopGlobalData.getDayBuyCount(refId);
		if(curServerBuyCount >= max){
			return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
		}
		
		//判断个人购买次数 , 一天只能买一次
		ActivityHalfShopRoleData activityHalfShopRoleData = (ActivityHalfShopRoleData)player.variedDataModular.getData(EVariedDataType.Day7HalfShop);
		final int curSelfBuyCount = activityHalfShopRoleData == null ? 0 : activityHalfShopRoleData.getDayBuyCount(refId);
		// Each role may buy a given refId at most once per day count.
		if(curSelfBuyCount >= 1){
			return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
		}
		
		List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
		
		// A price enters the cost list only when it is positive and its currency type is set;
		// either price, both, or neither may apply.
		if(activityDay7DefData.Price1 > 0 && activityDay7DefData.MoneyType1 != null){
			changeInfoList.add(TypeFactory.createChangeInfo(activityDay7DefData.MoneyType1, activityDay7DefData.MoneyID1, -activityDay7DefData.Price1, 1));
		}
		if(activityDay7DefData.Price2 > 0 && activityDay7DefData.MoneyType2 != null){
			changeInfoList.add(TypeFactory.createChangeInfo(activityDay7DefData.MoneyType2, activityDay7DefData.MoneyID2, -activityDay7DefData.Price2, 1));
		}
		
		// When neither price applies, the item is free and the payment and its log fields are
		// skipped entirely.
		if(changeInfoList.size() > 0){
			DropGroup temp = new DropGroup(player, activityDay7DefData.ShopDropId, EPlayType.ActivityDay7Shop);
			// The log fields are filled from the first drop entry before payment is charged.
			if(temp.getAllDropGoodsInfo() != null && temp.getAllDropGoodsInfo().size() > 0){
				ChangeInfo changeInfo = temp.getAllDropGoodsInfo().get(0);
				
				player.logParam.setLogIntParam1(changeInfo.getDropType().getValue());
				player.logParam.setLogIntParam2(changeInfo.getRefId());
				player.logParam.setLogIntParam3(changeInfo.getCount());
				player.logParam.setLogStrParam1(refId + "");
			}
			
			// A negative result from changeProcess means payment failed, and neither purchase
			// counter changes.
			int check = ChangeUtil.changeProcess(player, EPlayType.ActivityDay7Shop, changeInfoList.toArray(new ChangeInfo[changeInfoList.size()]));
			if(check < 0){
				return ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS;
			}
		}
		
		//更改全服购买次数
		player.globalDataModular.changeData(EGlobalDataType.ActivityHalfShop, new GlobalDataModular.IChange() {
			
			@Override
			public boolean change(GlobalData globalData) {
				ActivityHalfShopGlobalData activityHalfShopGlobalData = (ActivityHalfShopGlobalData)globalData;
				activityHalfShopGlobalData.putDayBuyCount(refId, curServerBuyCount + 1);
				return true;
			}
		});
		
		//更改个人购买次数
		player.variedDataModular.changeData(EVariedDataType.Day7HalfShop, new VariedDataModular.IChange() {
			
			@Override
			public boolean change(VariedData variedData) {
				ActivityHalfShopRoleData activityHalfShopRoleData = (ActivityHalfShopRoleData)variedData;
				activityHalfShopRoleData.putDayBuyCount(refId, curSelfBuyCount + 1);
				return true;
			}
		});
		
		// Log parameter 1 is overwritten with refId before the drop group below is constructed.
		player.logParam.setLogIntParam1(refId);
		// The ShowDropGroup instance is not kept; only its construction with the shop drop id
		// matters here.
		new ShowDropGroup(player, activityDay7DefData.ShopDropId, true ,EPlayType.ActivityDay7Shop);
		
		//刷新商品
		sendShopInfo();
		
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void sendShopInfo() {
		if(!player.openControlModular.isOpened(EOpenModularType.SevenDayActivity)){
			return;
		}
		
		int dayPointBeforeEnd = getDayPointBeforeEnd();
		S2C_Protocol.Activity7ShopInfo.Builder activity7ShopInfo = S2C_Protocol.Activity7ShopInfo.newBuilder();
		for(ActivityDay7DefData activityDay7DefData : ActivityDay7DefDataManager.getInstance().getDataMap().values()){
			int max = activityDay7DefData.BuyMaxTime;
			//找到全服剩余次数
			ActivityHalfShopGlobalData activityHalfShopGlobalData = (ActivityHalfShopGlobalData)player.globalDataModular.getGloblalData(EGlobalDataType.ActivityHalfShop);
			int curServerBuyCount = activityHalfShopGlobalData == null ? 0 : activityHalfShopGlobalData.getDayBuyCount(activityDay7DefData.ID);
			// Remaining server-wide stock is the maximum minus purchases so far, clamped at 0; for
			// example, a max of 5 with 7 purchases gives 0.
			int leftTime = max - curServerBuyCount;
			leftTime = leftTime < 0 ? 0 : leftTime;
			
			S2C_Protocol.Activity7GoodLeft.Builder builder = S2C_Protocol.Activity7GoodLeft.newBuilder();
			builder.setGoodLeftCount(leftTime);
			
			//玩家是否购买过
			ActivityHalfShopRoleData activityHalfShopRoleData = (ActivityHalfShopRoleData)player.variedDataModular.getData(EVariedDataType.Day7HalfShop);
			int curSelfBuyCount = activityHalfShopRoleData == null ? 0 : activityHalfShopRoleData.getDayBuyCount(activityDay7DefData.ID);
			int hasBuy = curSelfBuyCount >= 1 ? 1 : 0;
			// Compares the capped day with the entry's ID, not with its Day field; with a capped
			// day of 7 and ID 8, hasBuy becomes -1 whatever was bought.
			hasBuy = dayPointBeforeEnd < activityDay7DefData.ID ? -1 : hasBuy;	//当前天数小于商品的天数，则置灰
			builder.setHasBuy(hasBuy);
			
			// The entry's ID is sent as its day, matching the comparison above.
			builder.setDay(activityDay7DefData.ID);
			
			
			activity7ShopInfo.addGoodLeftList(builder);
		}
		
		
		IMessage message = MessageHelper.buildQueueRepMessage(
    			S2C_CommandEnum.S2C_ACTIVITY7_SHOP_INFO.getId(), 
                activity7ShopInfo.build(), this.player);
    	MessageHelper.sendMessage(this.player.session, message);
	}

	@Override
	public TaskManager getTaskManager() {
		return taskManager;
	}
	
}
