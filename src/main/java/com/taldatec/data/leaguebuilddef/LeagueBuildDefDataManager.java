/*
 * Holds league build definition rows in the inherited cache with no extra indexing; getInstance
 * creates the single manager lazily under DataManager.dataReadLock and returns that same instance
 * afterwards.
 */
package com.taldatec.data.leaguebuilddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

/**
 * <ul>
 * <li>宗门建设定义表ManagerCache</li>
 * </ul>
 *
 */
public class LeagueBuildDefDataManager extends
		AbstractDataManager<LeagueBuildDefData> {
    
    private static LeagueBuildDefDataManager singleton = null;
    
    private LeagueBuildDefDataManager () {
        super(LeagueBuildDefData.class);
    };
    
    public static LeagueBuildDefDataManager getInstance () {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new LeagueBuildDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
}
