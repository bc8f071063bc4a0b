/*
 * Caches league level definitions and, in dataHandler, maps each level ID to its ChestsDrop ids as
 * a list, which getGangChapterRewardsList then serves; that lookup is empty until dataHandler has
 * run.
 */
package com.taldatec.data.leagueleveldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * <ul>
 * <li>宗派对战关卡定义表ManagerCache</li>
 * </ul>
 *
 */
public class LeagueLevelDefDataManager extends
		AbstractDataManager<LeagueLevelDefData> {
    
    private static LeagueLevelDefDataManager singleton = null;
    
    private LeagueLevelDefDataManager () {
        super(LeagueLevelDefData.class);
    }
    
    public static LeagueLevelDefDataManager getInstance () {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new LeagueLevelDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

	private Map<Integer, List<Integer>> chapterRewardList = new HashMap<Integer,List<Integer>>();

	@Override
	public boolean dataHandler() {
		for(LeagueLevelDefData data: getDataMap().values()){
			// The list wraps the boxed copy of ChestsDrop made by ArrayUtils.toObject, so it is
			// fixed-size.
			chapterRewardList.put(data.ID, Arrays.asList(ArrayUtils.toObject(data.ChestsDrop)));
		}
		return true;
	}
	
	/**
	 * 获取一个章节对应的宝箱掉落
	 * 
	 * @param chapterId
	 *            关卡Id
	 * @return
	 */
	public List<Integer> getGangChapterRewardsList(Integer chapterId) {
		List<Integer> chapterRewards = chapterRewardList.get(chapterId);

		if (null == chapterRewards) {
			// Unknown ids yield an immutable empty list rather than null.
			chapterRewards = Collections.emptyList();
		}
		return chapterRewards;
	}
}
