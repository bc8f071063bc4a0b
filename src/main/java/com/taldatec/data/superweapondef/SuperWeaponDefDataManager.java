/*
 * Singleton manager for super weapon definition rows; it builds no index of its own, so rows are
 * reached only through the AbstractDataManager base.
 */
package com.taldatec.data.superweapondef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class SuperWeaponDefDataManager extends AbstractDataManager<SuperWeaponDefData>
{
	
	private static SuperWeaponDefDataManager singleton;
	
    /**
     * Builds the instance lazily under DataManager's read lock.
     */
    public static SuperWeaponDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if(singleton == null)
            singleton = new SuperWeaponDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }

	private SuperWeaponDefDataManager() { super(SuperWeaponDefData.class); }
}
