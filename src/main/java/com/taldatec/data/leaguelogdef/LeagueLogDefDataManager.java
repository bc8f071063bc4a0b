/*
 * Holds the loaded LeagueLogDefData rows through AbstractDataManager; getInstance lazily builds
 * the one shared instance while holding DataManager.dataReadLock, and the class adds no lookups of
 * its own.
 */
package com.taldatec.data.leaguelogdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class LeagueLogDefDataManager extends AbstractDataManager<LeagueLogDefData>{
	private static LeagueLogDefDataManager singleton;
	private LeagueLogDefDataManager(){
		super(LeagueLogDefData.class);
	}
	public static LeagueLogDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new LeagueLogDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
