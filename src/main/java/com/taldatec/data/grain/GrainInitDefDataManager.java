/*
 * Maps a rank to an initial movable gladiator count. dataHandler copies each row's Rank and
 * MovableGrain into two lists at the same index. getMovableInitNum picks an index for a rank
 * through MathTool.getAscLocal and reads the count at that index, and release empties both lists.
 */
package com.taldatec.data.grain;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 角斗士初始表
 */
public class GrainInitDefDataManager extends AbstractDataManager<GrainInitDefData> {

	private static GrainInitDefDataManager singleton;

	/**
	 * Kept parallel to movableGrainList and filled in the data map's iteration order.
	 */
	private List<Integer> rankList = new ArrayList<Integer>();
	private List<Integer> movableGrainList = new ArrayList<Integer>();

	private GrainInitDefDataManager() {
		super(GrainInitDefData.class);
	}

	public static GrainInitDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new GrainInitDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		rankList.clear();
		movableGrainList.clear();
	}

	@Override
	public boolean dataHandler() {
		for (GrainInitDefData grainInitDefData : this.getDataMap().values()) {
			rankList.add(grainInitDefData.Rank);
			movableGrainList.add(grainInitDefData.MovableGrain);
		}

		return true;
	}

	public int getMovableInitNum(int rankLocal) {
		// Guard so an empty table answers 0 instead of indexing an empty list.
		if (rankList.size() == 0 || movableGrainList.size() == 0)
			return 0;

		int index = MathTool.getAscLocal(rankList, rankLocal);
		return movableGrainList.get(index);
	}
}
