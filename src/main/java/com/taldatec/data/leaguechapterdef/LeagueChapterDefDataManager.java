/*
 * Indexes league chapter definitions in both directions: stage id to the chapter ids in its
 * Levels, and chapter id back to stage id, plus the smallest and largest stage id. dataHandler
 * must run before the lookups, as it fills both maps and the bounds. getNextStageId and
 * getBeforeStageId step through getDataMap().keySet() in its iteration order and clamp to the
 * bounds.
 */
package com.taldatec.data.leaguechapterdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class LeagueChapterDefDataManager extends
		AbstractDataManager<LeagueChapterDefData> {
    
    private static LeagueChapterDefDataManager singleton = null;
    
    private LeagueChapterDefDataManager () {
        super(LeagueChapterDefData.class);
    };
    
    public static LeagueChapterDefDataManager getInstance () {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new LeagueChapterDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

	private Map<Integer, List<Integer>> stageChapterList = new HashMap<Integer, List<Integer>>();

	/**
	 * If a chapter id appears in the Levels of several stages, the stage visited last keeps it.
	 */
	private Map<Integer, Integer> chapterstageList = new HashMap<Integer, Integer>();

	private int minStageId;
	
	private int maxStageId;

	@Override
	public boolean dataHandler() {

		for (LeagueChapterDefData data : getDataMap().values()) {

			stageChapterList.put(data.ID,
					Arrays.asList(ArrayUtils.toObject(data.Levels)));

			for (int chapterId : data.Levels) {
				chapterstageList.put(chapterId, data.ID);
			}
		}

        // Collections.min and max throw NoSuchElementException when the table is empty.
        minStageId = Collections.min(getDataMap().keySet());
        maxStageId = Collections.max(getDataMap().keySet());

		return true;
	}

    /**
     * 获取宝藏图后续的宝藏图Id<br>
     * 如果当前stageId为最后一张图纸，则返回当前Id<br>
     * 如果当前stageId不小于maxStageId，则返回maxStageId<br>
     * 
     * 如果图纸表中不存在该stageId且小于maxStageId，则返回minStageId
     * 
     * @param stageId
     * @return
     */
	public int getNextStageId(int stageId) {
		if (getDataMap().size() <= 0) {
			return -1;
		}
		LeagueChapterDefData date = getDefData(stageId);

        // Neighbours come from key-set iteration order, which is ascending only if the underlying
        // map keeps keys sorted. With keys 1, 2, 3: 2 gives 3, 3 gives 3, an absent 0 gives 1, an
        // absent 9 gives 3.
        List<Integer> stageIdList = new ArrayList<Integer>(getDataMap().keySet());
        if (date == null && stageId < maxStageId) {
            return minStageId;
        }
		if (stageId < maxStageId) {
			int index = stageIdList.indexOf(stageId);
			if (stageIdList.size() > index + 1) {
				return stageIdList.get(index + 1);
			} else {
				return maxStageId;
			}
		} else {
			return maxStageId;
		}
	}

    /**
     * 获取前一个宝藏图Id<br>
     * 如果不存在上一个，则返回第一个stageId<br>
     * 
     * 如果图纸表中不存在该stageId且大于maxStageId，则返回maxStageId
     * 
     * @param stageId
     * @return
     */
	public int getBeforeStageId(int stageId) {
		if (getDataMap().size() <= 0) {
			return -1;
		}
        LeagueChapterDefData date = getDefData(stageId);
        List<Integer> stageIdList = new ArrayList<Integer>(getDataMap().keySet());
        if (date == null && stageId > maxStageId) {
            return maxStageId;
        }
		// An absent id within range has index -1, so Math.max picks index 0; with keys 1, 2, 3: 2
		// gives 1, 1 gives 1, 0 gives 1, 9 gives 3.
		int index = stageIdList.indexOf(stageId);
        return stageIdList.get(Math.max(index - 1, 0));
    }

	/**
	 * 获取一个图纸对应的关卡列表
	 * 
	 * @param stageId
	 *            图纸Id
	 * @return
	 */
	public List<Integer> getGangChapterIdList(Integer stageId) {
		List<Integer> chapterList = stageChapterList.get(stageId);

		if (null == chapterList) {
			// The stored list is fixed-size and the empty fallback is immutable, so callers must
			// not add to either.
			chapterList = Collections.emptyList();
		}
		return chapterList;
	}

	/**
	 * 根据chapterId取得图纸stageId
	 * 
	 * @param chapterId
	 * @return
	 */
	public Integer getStageIdByChapterId(int chapterId) {
		// Returns null for an unknown chapter id.
		return chapterstageList.get(chapterId);
	}
}
