/*
 * Serves raffle card definitions from the inherited data map through a lazily created singleton.
 * Callers fetch the row for a card type by a linear scan over the loaded rows, and nothing is
 * indexed or cached here.
 */
package com.taldatec.data.rafflecarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaffleCardDefDataManager extends AbstractDataManager<RaffleCardDefData> {
	private static final Logger logger = LoggerFactory.getLogger(RaffleCardDefDataManager.class);
	private static RaffleCardDefDataManager singleton;

	private RaffleCardDefDataManager() {
		super(RaffleCardDefData.class);
	}

	public static RaffleCardDefDataManager getInstance() {
		// The null check and creation sit between lock and unlock, so the first call builds the
		// instance and later calls get the same one.
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RaffleCardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	/**
	 * 根据抽卡种类 获得抽卡数据
	 * return Null
	 */
	public RaffleCardDefData getRaffleCardDefData(ERaffleCardType eRaffleCardType) {

		// Returns the first row whose Type equals the argument, or null when none matches or the
		// map is empty.
		for(RaffleCardDefData raffleCardDefData:getDataMap().values()){
			if(raffleCardDefData.Type==eRaffleCardType){
				return raffleCardDefData;
			}
		}

		return null;
	}
}
