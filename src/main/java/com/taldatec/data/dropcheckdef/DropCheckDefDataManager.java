/*
 * Singleton holder for DropCheckDefData rows that adds nothing to the base manager beyond fixing
 * the row type.
 */
package com.taldatec.data.dropcheckdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class DropCheckDefDataManager extends AbstractDataManager<DropCheckDefData> {
	
	private static DropCheckDefDataManager singleton;
	
	private DropCheckDefDataManager(){
		super(DropCheckDefData.class);
	}
	
	/**
	 * Lazily builds the one instance while holding DataManager.dataReadLock.
	 */
	public static DropCheckDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new DropCheckDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
}
