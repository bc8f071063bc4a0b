/*
 * Holds the loaded FashionDefData rows through AbstractDataManager with no extra index.
 * getInstance lazily builds the shared manager under DataManager.dataReadLock, and printData only
 * defers to the base class.
 */
package com.taldatec.data.fashiondef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

/**
 * 时装数据
 */
public class FashionDefDataManager extends AbstractDataManager<FashionDefData> {

	@Override
	public void printData() {
		super.printData();
	}

	private static FashionDefDataManager singleton;

	public static FashionDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FashionDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private FashionDefDataManager() {
		super(FashionDefData.class);
	}

}
