/*
 * Exposes one lazily created manager for explore level rows. It adds no index or processing, so
 * lookups go through the inherited AbstractDataManager data map.
 */
package com.taldatec.data.secretexploreleveldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

/******************************************************************************************
 * 探案数据表
 *****************************************************************************************/
public class SecretExploreLevelDefDataManager extends AbstractDataManager<SecretExploreLevelDefData> {

    private static SecretExploreLevelDefDataManager singleton;

    private SecretExploreLevelDefDataManager() {
        super(SecretExploreLevelDefData.class);
    }

    /**
     * The first call creates the instance while the shared data read lock is held.
     */
    public static SecretExploreLevelDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new SecretExploreLevelDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }
}
