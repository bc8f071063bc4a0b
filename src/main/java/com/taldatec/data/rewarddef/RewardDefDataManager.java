/*
 * Gives access to one lazily created manager for reward rows. It adds no index and no dataHandler
 * of its own, so loading and lookups all come from the inherited AbstractDataManager.
 */
package com.taldatec.data.rewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/******************************************************************************************
 * 奖励信息
 *****************************************************************************************/
public class RewardDefDataManager extends AbstractDataManager<RewardDefData> {
    private static final Logger logger = LoggerFactory.getLogger(RewardDefDataManager.class);

    private static RewardDefDataManager singleton;

    private RewardDefDataManager() {
        super(RewardDefData.class);
    }

    /**
     * The first call creates the instance while the shared data read lock is held; the lock is
     * released after the null check.
     */
    public static RewardDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new RewardDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
}
