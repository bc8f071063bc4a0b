/*
 * Holds league level-up definitions and turns a league's level and upgrade progress into the stage
 * rewards it has reached.
 */
package com.taldatec.data.leagueinfodef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * <ul>
 * <li>宗门升级定义表ManagerCache</li>
 * </ul>
 *
 */
public class LeagueInfoDefDataManager extends
		AbstractDataManager<LeagueInfoDefData> {

    private static LeagueInfoDefDataManager singleton = null;
    
    private LeagueInfoDefDataManager () {
        super(LeagueInfoDefData.class);
    }
    
    public static LeagueInfoDefDataManager getInstance () {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new LeagueInfoDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

	
	/**
     * 
     * @param level 当前宗门等级
     * @param schedule 宗门目前升级进度
     * @return 返回现在满足的奖励 进度1-4 (进度, 掉落ID)的集合
     */
    public Map<Integer,Integer> getProgressAndDropId(int level, int schedule){

        // TreeMap keeps the stages in ascending order 1 to 4.
        Map<Integer,Integer> progressAndDropId = new TreeMap<Integer, Integer>();
        // level must exist in the table, since data is read without a null check.
        LeagueInfoDefData data = getDefData(level);

        // Thresholds are checked in sequence and stop at the first unmet one, so a stage counts
        // only if all earlier ones do. With Progress1 to Progress4 of 10, 20, 30, 40 and schedule
        // 25, the result is {1: DropId1, 2: DropId2}.
        if(schedule >= data.Progress1){
            progressAndDropId.put(new Integer(1), data.DropId1);
            if(schedule >= data.Progress2){
                progressAndDropId.put(new Integer(2), data.DropId2);
                if(schedule >= data.Progress3){
                    progressAndDropId.put(new Integer(3), data.DropId3);
                    if(schedule >= data.Progress4){
                        progressAndDropId.put(new Integer(4), data.DropId4);
                    }
                }
            }
        }

        return progressAndDropId;
    }
}
