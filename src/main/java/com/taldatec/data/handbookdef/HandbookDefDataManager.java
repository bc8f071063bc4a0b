/*
 * Caches handbook definition rows keyed by card id, so that isInHandbook can answer whether a card
 * has a handbook entry; the single instance comes from getInstance.
 */
package com.taldatec.data.handbookdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

/**
 * <ul>
 * <li>图鉴定义表ManagerCache</li>
 * </ul>
 *
 */
public class HandbookDefDataManager extends AbstractDataManager<HandbookDefData> {

    private static HandbookDefDataManager singleton = null;
    
    public static HandbookDefDataManager getInstance () {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new HandbookDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /* (non-Javadoc)
     * @see com.taldatec.data.AbstractDataManager#dataReceive(int, java.lang.Object)
     */
    @Override
    public void dataReceive(int dataId, HandbookDefData data) {
        // Rows are keyed by CharacterID, not ID, which is why isInHandbook takes a card reference
        // id.
        dataMap.put(data.CharacterID, data);
    }

    private HandbookDefDataManager() {
        super(HandbookDefData.class);
    }
    
    public boolean isInHandbook(int cardRefId){
        return getDefData(cardRefId) != null;
    }

}
