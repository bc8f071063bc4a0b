/*
 * Indexes seven-day activity rows as they arrive: task ids per group and day, the overall largest
 * day, and each group's smallest and largest day. Each dataReceive call first hands the row to the
 * base manager, then updates these structures. release resets them, and the getters return the
 * live collections.
 */
package com.taldatec.data.activityday7def;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EDay7Type;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDay7DefDataManager  extends AbstractDataManager<ActivityDay7DefData> {
	public static ActivityDay7DefDataManager singleton;
	/**[group][day][taskIds] */
	private Table<Integer, Integer, List<Integer>> groupDayTaskIdPair = HashBasedTable.create();
	
	private int maxDay;
	
	/** 商店物品延迟天数 */
	private int delayAwardDay  = 3;
	
	/** key: group , value[0]:活动组家最小天数,value[1]:活动组家最大天数 */
	private Map<Integer, int[]> groupAliveMaxDay = new HashMap<Integer, int[]>();
		
	private ActivityDay7DefDataManager() {
		super(ActivityDay7DefData.class);
	}
	
	public static ActivityDay7DefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ActivityDay7DefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	
	public void release() {
		super.release();
		maxDay = 0;
		groupDayTaskIdPair.clear();
		groupAliveMaxDay.clear();
	}
	
	@Override
	public void dataReceive(int dataId, ActivityDay7DefData data) {
		super.dataReceive(dataId, data);
		List<Integer> temp;
		// Rows for the same group and day append to one shared list, so repeated task ids are kept
		// twice.
		if (groupDayTaskIdPair.contains(data.GroupId, data.Day)) {
			temp = groupDayTaskIdPair.get(data.GroupId, data.Day);
		} else {
			temp = new ArrayList<Integer>();
			groupDayTaskIdPair.put(data.GroupId, data.Day, temp);
		}
		
		// Only tabs typed as Task contribute ids; TabType4 has no id array and is not consulted.
		if(data.TabType1 ==  EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab1));
		}
		if(data.TabType2 ==  EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab2));
		}
		if(data.TabType3 ==  EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab3));
		}
		
		maxDay = data.Day >= maxDay ? data.Day : maxDay;
		
		int[] array = groupAliveMaxDay.get(data.GroupId);
		// Sentinel bounds let the first row set both minimum and maximum; e.g. days 3, 1, 5 for a
		// group leave [1,5].
		if(array==null){
			array = new int[2];
			array[0] = Integer.MAX_VALUE;
			array[1] = Integer.MIN_VALUE;
		}
		
		// Storing before updating is enough because the map holds the same array that is changed
		// below.
		groupAliveMaxDay.put(data.GroupId, array);
		
		array[0] = data.Day <= array[0] ? data.Day : array[0];
		array[1] = data.Day >= array[1] ? data.Day : array[1];
	}
	
	public int getMaxDay() {
		return maxDay;
	}
	
	public int getDelayAwardDay() {
		return delayAwardDay;
	}

	public Table<Integer, Integer, List<Integer>> getGroupDayTaskIdPair() {
		return groupDayTaskIdPair;
	}
	
	public Map<Integer, int[]> getGroupAliveMaxDay() {
		return groupAliveMaxDay;
	}
	
}
