/*
 * Keeps the loaded LevelInfoDefData rows through AbstractDataManager and exposes them through the
 * one instance that getInstance creates lazily while holding DataManager.dataReadLock. It adds no
 * post-load processing or lookups of its own.
 */
package com.taldatec.data.levelinfodef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelInfoDefDataManager extends AbstractDataManager<LevelInfoDefData> {
	private static final Logger logger = LoggerFactory.getLogger(LevelInfoDefDataManager.class);
	private static LevelInfoDefDataManager singleton;

	private LevelInfoDefDataManager() {
		super(LevelInfoDefData.class);
	}

	public static LevelInfoDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton==null) {
			singleton = new LevelInfoDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
