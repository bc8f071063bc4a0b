/*
 * Works out the gladiator event's state and start time for the current time. dataHandler keys rows
 * by Week in weekPair. getGrainStage, getBeginTime and getCurGrainOpenDefData each map the current
 * time to a week value through DateUtil.getGameWeek with the ConstantDefData hour and minute
 * limits, then look up that week's row; with no row they return Close, null and null respectively.
 */
package com.taldatec.data.grain;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EGrainState;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 角斗士开关表
 */
public class GrainOpenDefDataManager extends AbstractDataManager<GrainOpenDefData> {

	private static GrainOpenDefDataManager singleton;

	/**
	 * Week → row; a later row with the same Week replaces an earlier one.
	 */
	private Map<Integer , GrainOpenDefData> weekPair = new HashMap<Integer, GrainOpenDefData>();

	private GrainOpenDefDataManager() {
		super(GrainOpenDefData.class);
	}

	public static GrainOpenDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new GrainOpenDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		weekPair.clear();
	}

	@Override
	public boolean dataHandler() {
		for (GrainOpenDefData grainOpenDefData : this.getDataMap().values()) {
			weekPair.put(grainOpenDefData.Week, grainOpenDefData);
		}

		return true;
	}

	public EGrainState getGrainStage() {
		long curMills = System.currentTimeMillis();
		int week = DateUtil.getGameWeek(new Date(curMills) , ConstantDefData.HOUR_LIMIT , ConstantDefData.MINUTE_LIMIT);
		if(!weekPair.containsKey(week))
			return EGrainState.Close;
		
		Calendar todayLimitCalendar = Calendar.getInstance();
		todayLimitCalendar.setTimeInMillis(curMills);
		todayLimitCalendar.set(Calendar.HOUR_OF_DAY, 0);
		todayLimitCalendar.set(Calendar.MINUTE, 0);
		todayLimitCalendar.set(Calendar.SECOND, 0);
		// Seconds elapsed since local midnight, compared against StartTime and FinishTime as
		// seconds of the day. With StartTime 36000 and FinishTime 72000, 12:00 gives 43200 and
		// Ing, and 21:00 gives 75600 and Award.
		int process = (int)((curMills - todayLimitCalendar.getTime().getTime())/1000);
		
		GrainOpenDefData grainOpenDefData = weekPair.get(week);
		if(process < grainOpenDefData.StartTime)
			return EGrainState.Close;
		
		else if(process >= grainOpenDefData.StartTime && process < grainOpenDefData.FinishTime)
			return EGrainState.Ing;
		else {
			return EGrainState.Award;
		}
	}
	
	public Long getBeginTime() {
		long curMills = System.currentTimeMillis();
		int week = DateUtil.getGameWeek(new Date(curMills) , ConstantDefData.HOUR_LIMIT , ConstantDefData.MINUTE_LIMIT);
		if(!weekPair.containsKey(week))
			return null;

		GrainOpenDefData grainOpenDefData = weekPair.get(week);
		Calendar todayLimitCalendar = Calendar.getInstance();
		todayLimitCalendar.setTimeInMillis(curMills);
		todayLimitCalendar.set(Calendar.HOUR_OF_DAY, 0);
		todayLimitCalendar.set(Calendar.MINUTE, 0);
		todayLimitCalendar.set(Calendar.SECOND, 0);
		
		// Today's midnight in epoch milliseconds plus StartTime seconds, so StartTime 36000 gives
		// today's 10:00.
		return todayLimitCalendar.getTime().getTime() + grainOpenDefData.StartTime * 1000;
	}

	public GrainOpenDefData getCurGrainOpenDefData(){
		long curMills = System.currentTimeMillis();
		int week = DateUtil.getGameWeek(new Date(curMills) , ConstantDefData.HOUR_LIMIT , ConstantDefData.MINUTE_LIMIT);
		return weekPair.get(week);
	}

}
