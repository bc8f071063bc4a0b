/*
 * Keeps one GlobalTimer per EGlobalTimerType in an EnumMap. load refills the map from the
 * provider's rows, then adds an entry for each type that had no row; setTimer edits or adds
 * entries, and save hands the whole map to the provider. isExecuteMissed reads a type's stored
 * time and asks DateUtil.isNextDay whether the given daily hour and minute has passed since then.
 * load has to run before the reads, because the map starts empty and getTimer returns null for
 * absent types.
 */
package com.taldatec.logicserver.modular.globaltimer;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.globaltimer.GlobalTimerBean;
import com.taldatec.dao.sql.logic.globaltimer.GlobalTimerDataProvider;
import com.taldatec.data.enumflag.EGlobalTimerType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 全局事件管理
 */
public class GlobalTimerModular extends GlobalModular implements IGlobalTimerModular{

	private static final Logger logger = LoggerFactory.getLogger(GlobalTimerModular.class);
	
	/**
	 * 数据库通道
	 */
	private GlobalTimerDataProvider provider = GlobalTimerDataProvider.getInstance();
	
	/**
	 * 定时器数据集合
	 */
	private Map<EGlobalTimerType, GlobalTimer> timerMap = new EnumMap<EGlobalTimerType, GlobalTimer>(EGlobalTimerType.class);
	
	@Override
	public int load() {
		// Clearing first means a repeated load drops any entry that was set in memory but not yet
		// saved.
		timerMap.clear();
		List<GlobalTimerBean> timerList = provider.getGlobalTimerBeanList();
		if(timerList != null){
			for(GlobalTimerBean bean : timerList){
				timerMap.put(EGlobalTimerType.valueOf(bean.getGlobalTimerType()), new GlobalTimer(bean));
			}
		}
		
		//创建新数据
		for(EGlobalTimerType type : EGlobalTimerType.values()){
			if(timerMap.get(type) == null){
				// Timer and update time both start at the current time, so the first check for a
				// new type compares against this moment rather than against zero.
				GlobalTimer timer = new GlobalTimer(type.getIndex(),System.currentTimeMillis(),System.currentTimeMillis());
				timer.getBean().setOperatorType(OperateType.ADD);
				timerMap.put(type, timer);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {}
	
	@Override
	public void save() {
		// Passes every entry, including ones that load read and that nothing has changed since.
		provider.savePojos(timerMap.values());
	}

	@Override
	public void registerListener() {}

	@Override
	public Long getTimer(EGlobalTimerType type) {
		// Null comes back both for a type with no entry and for an entry whose timer Date is null.
		if(timerMap.containsKey(type)){
			return timerMap.get(type).getTimer();
		}
		return null;
	}

	@Override
	public void setTimer(EGlobalTimerType type, long executeTime, long updateTime) {
		try {
			if (timerMap.containsKey(type)) {
				GlobalTimer roleTimer = timerMap.get(type);
				GlobalTimerBean bean = roleTimer.getBean();
				bean.setGlobalTimerType(type.getIndex());
				bean.setTimer(new Date(executeTime));
				bean.setUpdateTime(new Date(updateTime));
				// An entry that came from load or was created here is marked UPDATE; one still
				// waiting for its first insert stays ADD, as BaseBean keeps ADD.
				roleTimer.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				GlobalTimer roleTimer = new GlobalTimer(type.getIndex(),executeTime,updateTime);
				roleTimer.getBean().setOperatorType(OperateType.ADD);
				timerMap.put(type, roleTimer);
			}
		} catch (Exception e) {
			logger.error("【添加全局时间相关】 出现异常： type:"+type+" ，timer："+new Date(updateTime),e);
		}
	}

	/**
	 * 检测 执行重置的任务 事件是否错过
	 */
	public boolean isExecuteMissed(EGlobalTimerType type, int excuteHour, int excuteMinute) {

		// A negative hour or minute turns the check off: for example, (-1, 0) returns false and
		// leaves the stored timer as it was.
		if(excuteHour < 0 || excuteMinute < 0){
			return false;
		}

		Long lastExecuteTime = getTimer(type);
		// A missing or non-positive stored time is reset to now and reported as not missed, so the
		// next call compares against this moment.
		if (lastExecuteTime == null || lastExecuteTime <= 0) {
			setTimer(type, System.currentTimeMillis(), System.currentTimeMillis());
			return false;
		}

		// Returning true does not update the stored timer; this method writes the timer only in
		// the reset case above.
		if (!DateUtil.isNextDay(new Date(lastExecuteTime), new Date(), excuteHour, excuteMinute)) {
			return false;
		}

		logger.error("【启服检测到需要调用重置任务】 【任务类型：" + type.name()
				+ "】【上次执行时间：" + new Date(lastExecuteTime) + "】");
		return true;
	}
}
