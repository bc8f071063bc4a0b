/*
 * Turns activity challenge rows into a map from stage id to the sorted weekdays that stage opens
 * on. dataHandler reads the rows loaded by the base manager and merges the weekdays of every row
 * that lists a stage. release clears the map, and getStageWeekPair hands out the live map itself.
 */
package com.taldatec.data.activitychallengedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityChallengeDefDataManager extends AbstractDataManager<ActivityChallengeDefData> {
	
	private static final Logger logger = LoggerFactory.getLogger(ActivityChallengeDefDataManager.class);
	
	private static ActivityChallengeDefDataManager singleton;
	
	/** key:stageId , value:当前开启这个stage的时间是周几最小到最大的键值对 */
	private TreeMap<Integer,List<Integer>> stageWeekPair = new TreeMap<Integer,List<Integer>>();
	
	private ActivityChallengeDefDataManager(){
		super(ActivityChallengeDefData.class);
	}
	
	public static ActivityChallengeDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new ActivityChallengeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	public void release(){
		super.release();
		stageWeekPair.clear();
	}

	@Override
	public boolean dataHandler() {
		for(ActivityChallengeDefData data : getDataMap().values()){
			for(int stageId : data.StageIds){
				List<Integer> stageWeekdayList = new ArrayList<Integer>();
				if(stageWeekPair.containsKey(stageId)){
					stageWeekdayList = stageWeekPair.get(stageId);
				}else {
					stageWeekPair.put(stageId, stageWeekdayList);
				}
				
				// Merges without duplicates: rows with HoldDay [3,1] and [1,6] for stage 5 leave
				// [1,3,6] after the sort below.
				for (int week : data.HoldDay) {
					if(!stageWeekdayList.contains(week)){
						stageWeekdayList.add(week);
					}
				}
				
				Collections.sort(stageWeekdayList);
				
			}
		}
		return true;
	}
	
	/**
	 * 获取当前限时时间活动周一到周日的关卡配对 key:stageId , value:当前开启这个stage的时间是周几最小到最大的键值对
	 * @return
	 */
	public TreeMap<Integer, List<Integer>> getStageWeekPair() {
		// Callers share this instance, so changes they make alter the manager's data; stage ids
		// iterate in ascending order.
		return stageWeekPair;
	}
	
}
