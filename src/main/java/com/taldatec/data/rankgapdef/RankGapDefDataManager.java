/*
 * Maps a rank to a rank gap through threshold rows. dataHandler sorts a copy of the rows by
 * ascending Rank and moves the first row with Rank at or below zero out as a fallback. getRankGap
 * returns the gap of the first threshold the rank does not exceed.
 */
package com.taldatec.data.rankgapdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//===============================================
public class RankGapDefDataManager extends AbstractDataManager<RankGapDefData> {
	private final static Logger logger = LoggerFactory.getLogger(RankGapDefDataManager.class);
	private static RankGapDefDataManager singleton;

	private RankGapDefDataManager() {
		super(RankGapDefData.class);
	}

	public static RankGapDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RankGapDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private RankGapDefData defaultData;
	private List<RankGapDefData> dataList = new ArrayList<RankGapDefData>();

	@Override
	public void printData() {
		super.printData();
		System.err.println("defaultData:" + defaultData);
		System.err.println("dataList:" + dataList);
	}
	
	@Override
	public void release() {
		super.release();
		defaultData = null;
		dataList.clear();
	}
	
	@Override
	public boolean dataHandler(){
		dataList =  new ArrayList<RankGapDefData>(getDataMap().values());
		try{
			Collections.sort(dataList, new Comparator<RankGapDefData>() {
				@Override
				public int compare(RankGapDefData data1, RankGapDefData data2) {
					if (data1 == null) {
						return 1;
					}
					if (data2 == null) {
						return -1;
					}
					return (data1.Rank-data2.Rank);
				}
			});
			// Since the list is sorted ascending, the first non-positive Rank found is the
			// smallest. Only that row becomes defaultData and is removed; any others stay, and
			// with none, defaultData ends null.
			Iterator<RankGapDefData>  i=dataList.iterator();
			while (i.hasNext()) {
				defaultData = i.next();
				if (defaultData.Rank<=0) {
					i.remove();
					return true;
				}
				defaultData = null;
			}
		}catch (Exception e) {
			logger.error("RankGapDefDataManager--竞技场刷新数据处理出现错误！", e);
			return false;
		}
		return true;
	}
	/**
	 * 根据{@code rank}得到排名差
	 * @param rank
	 * @return
	 */
	public int getRankGap(int rank){
		int rankGap=0;
		for(RankGapDefData data : dataList){
			if (rank<=data.Rank) {
				rankGap=data.RankGap;
				break;
			}
		}
		// A missing match and a matched gap of 0 both fall back to the default. With rows 10→2 and
		// 50→5 and a default gap of 20, rank 30 gives 5, rank 60 gives 20, and rank 5 gives 2.
		if (defaultData!=null && rankGap==0) {
			rankGap=defaultData.RankGap;
		}
		return rankGap;
	}
}
//===============================================
