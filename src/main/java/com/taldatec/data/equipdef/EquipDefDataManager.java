/*
 * A lazily created single instance that serves equipment definitions by ID through its base class.
 * getEquipType fetches one definition and returns its slot type.
 */
package com.taldatec.data.equipdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipDefDataManager extends AbstractDataManager<EquipDefData> {

	private final static Logger logger = LoggerFactory.getLogger(EquipDefDataManager.class);
	
	private static EquipDefDataManager singleton;

	private EquipDefDataManager() {
		super(EquipDefData.class);
	}
	
	public static EquipDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		// The null check and the creation both run while DataManager.dataReadLock is held.
		if(singleton==null){
			singleton = new EquipDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	public EquipType getEquipType(int itemId){
		try {
			EquipDefData def = (EquipDefData) super.getDefData(itemId);
			return def.EquipType ;
		} catch (Exception e) {
			logger.error("装备数据缺失：id:"+itemId, e);
		}
		return null;
	}

}
