/*
 * Groups goods rows by GroupID after loading and turns each group's GoodsProbability values into
 * running totals in ID order. dataHandler must run before getGroupGoodsInfo or isAvailable, which
 * only read the group map. release empties each group list and then the map. The running totals
 * are written into the same row objects the base data map holds, so those rows also carry
 * cumulative values afterwards.
 */
package com.taldatec.data.magicgoodsdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MagicGoodsDefDataManager extends
		AbstractDataManager<MagicGoodsDefData> {
	private static final Logger logger = LoggerFactory
			.getLogger(MagicGoodsDefDataManager.class);
	private static MagicGoodsDefDataManager singleton;
	/**
	 * Maps each GroupID to its rows, sorted by ID once feature has run.
	 */
	private Map<Integer, List<MagicGoodsDefData>> specialGoodsDefDataMap;

	private MagicGoodsDefDataManager() {
		super(MagicGoodsDefData.class);
		specialGoodsDefDataMap = new HashMap<Integer, List<MagicGoodsDefData>>();
	}

	public static MagicGoodsDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new MagicGoodsDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void printData() {
		super.printData();
		for (Integer groupId : specialGoodsDefDataMap.keySet()) {
			System.err.println("groupId:" + groupId);
			System.err.println(specialGoodsDefDataMap.get(groupId));
		}
	}

	@Override
	public void release() {
		super.release();
		for (Integer groupId : specialGoodsDefDataMap.keySet()) {
			specialGoodsDefDataMap.get(groupId).clear();
		}
		specialGoodsDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			List<MagicGoodsDefData> sameGroupList;
			for (MagicGoodsDefData specialGoodsDefData : getDataMap().values()) {
				sameGroupList = specialGoodsDefDataMap.get(specialGoodsDefData.GroupID);
				if (sameGroupList == null) {
					sameGroupList = new ArrayList<MagicGoodsDefData>();
					specialGoodsDefDataMap.put(specialGoodsDefData.GroupID,sameGroupList);
				}
				sameGroupList.add(specialGoodsDefData);
			}
			// feature needs the complete groups, so it runs only after every row has been placed.
			feature();
			return true;
		} catch (Exception e) {
			logger.error("SpecialGoodsDefDataHandler--仙盟商店商品数据处理出现错误！", e);
			return false;
		}
	}
	
	/**
	 * 数据处理将概率改为累计概率
	 */
	private void feature(){
		for(Integer groupId : specialGoodsDefDataMap.keySet()){
			Collections.sort(specialGoodsDefDataMap.get(groupId), new Comparator<MagicGoodsDefData>(){
				@Override
				public int compare(MagicGoodsDefData data1,MagicGoodsDefData data2){
					// Nulls sort to the end, and subtracting IDs gives ascending ID order.
					if(data1==null) return 1;
					if(data2==null) return -1;
					return data1.ID-data2.ID;
				}
			});
			// Starting at index 1, each row adds the already-updated previous total. For example,
			// weights 10, 20 and 30 become 10, 30 and 60, so the last row holds the group's full
			// total.
			for(int i=1; i<specialGoodsDefDataMap.get(groupId).size(); i++){
				MagicGoodsDefData data=specialGoodsDefDataMap.get(groupId).get(i);
				data.GoodsProbability=specialGoodsDefDataMap.get(groupId).get(i-1).GoodsProbability+data.GoodsProbability;
			}
		}
	}

	public List<MagicGoodsDefData> getGroupGoodsInfo(int groupId) {
		try {
			// An unknown group yields null rather than an empty list; isAvailable treats both as
			// unavailable.
			return specialGoodsDefDataMap.get(groupId);
		} catch (Exception e) {
			logger.error("获取仙盟商店商品组数据出现错误！", e);
			return Collections.<MagicGoodsDefData> emptyList();
		}
	}
	
	/**
	 * 判断商品组是否可以买
	 */
	public boolean isAvailable(int groupId){
		List<MagicGoodsDefData> data=getGroupGoodsInfo(groupId);
		return data!=null&&data.size()>0;
	}
}
