/*
 * Keeps one GlobalData per type in a concurrent map. load fills the map from stored rows and save
 * hands every entry back to the provider. For each type except None, load wraps the stored row, or
 * makes an ADD record when none exists, and then decodes it with read. changeData is synchronized
 * and serves as the single path for edits: it creates a missing entry, runs the callback,
 * re-encodes, and fires onDataChange.
 */
package com.taldatec.logicserver.modular.globaldata;

import com.google.common.collect.Maps;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.tgameglobaldata.TGameGlobalDataBean;
import com.taldatec.dao.sql.logic.tgameglobaldata.TGameGlobalDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.GlobalModular;

import java.util.Map;

public class GlobalDataModular extends GlobalModular implements IGlobalDataModular{
	private Map<EGlobalDataType, GlobalData> data = Maps.newConcurrentMap();
	
	@Override
	public int load() {
		for (EGlobalDataType type : EGlobalDataType.values()) {
			if (type == EGlobalDataType.None) {
				continue;
			}
			TGameGlobalDataBean bean = TGameGlobalDataProvider.getInstance().getTGameGlobalDataBean(type.getValue());
			GlobalData globalData;
			if (bean == null) {
				globalData = type.newInstance(null);
				globalData.getBean().setOperatorType(OperateType.ADD);
			} else {
				globalData = type.newInstance(bean);
			}
			globalData.read();
			// The key is the type read back from the bean, not the loop variable.
			data.put(globalData.getDataType(), globalData);
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void save() {
		TGameGlobalDataProvider.getInstance().savePojos(data.values());
	}

	@Override
	public void registerListener() {		
	}
	
	/**
	 * The callback edits the data object in place; its boolean becomes changeData's result.
	 */
	public interface IChange {
		public boolean change(GlobalData data);
	}
	
	@Override
	public synchronized boolean changeData(EGlobalDataType type, IChange change) {
		GlobalData data = this.data.get(type);
		if (data == null) {
			data = type.newInstance(null);
			data.getBean().setOperatorType(OperateType.ADD);
		}
		this.data.put(type, data);
		// write and onDataChange run even when the callback returns false, so any partial edit is
		// still encoded.
		boolean result = change.change(data);
		data.write();
		data.getBean().setOperatorType(OperateType.UPDATE);
		data.onDataChange();
		return result;
	}
	
	@Override
	public synchronized GlobalData getGloblalData(EGlobalDataType type) {
		return this.data.get(type);
	}
}
