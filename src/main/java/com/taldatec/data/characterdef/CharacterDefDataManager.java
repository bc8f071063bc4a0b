/*
 * Holds the loaded character definitions as a lazily created singleton, relying entirely on the
 * base manager for loading and lookup; getInstance creates it while DataManager's shared read lock
 * is held.
 */
package com.taldatec.data.characterdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CharacterDefDataManager extends AbstractDataManager<CharacterDefData> {
	private static final Logger logger=LoggerFactory.getLogger(CharacterDefDataManager.class);
	
	private static CharacterDefDataManager singleton;

	private CharacterDefDataManager() {
		super(CharacterDefData.class);
	}

	public static CharacterDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new CharacterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
