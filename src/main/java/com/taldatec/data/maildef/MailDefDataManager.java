/*
 * Loads mail definition rows through AbstractDataManager with no extra indexing; getInstance
 * lazily creates the one shared manager while holding DataManager.dataReadLock.
 */
package com.taldatec.data.maildef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class MailDefDataManager extends AbstractDataManager<MailDefData> {

    private static MailDefDataManager singleton;

    private MailDefDataManager() {
        super(MailDefData.class);
    }

    public static MailDefDataManager getInstance() {
        DataManager.dataReadLock.lock();

        if (singleton == null) {
            singleton = new MailDefDataManager();
        }

        DataManager.dataReadLock.unlock();

        return singleton;
    }
}
