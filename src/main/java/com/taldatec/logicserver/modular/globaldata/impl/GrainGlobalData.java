/*
 * Stores server-wide grain data as long-to-long pairs in a sorted concurrent map, keyed by each
 * GrainGlobalDataKey's value. writeImpl encodes every pair into a KVListProtoLL in ascending key
 * order, and readImpl clears the map and rebuilds it from that list. Keys with no entry read as 0,
 * and setValue overwrites any existing value.
 */
package com.taldatec.logicserver.modular.globaldata.impl;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.GrainGlobalDataKey;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 全服数据
 */
public class GrainGlobalData extends GlobalData {

	private Map<Long, Long> data = new ConcurrentSkipListMap<Long, Long>();

	public GrainGlobalData(BaseBean baseBean) {
		super(baseBean);
	}

	public GrainGlobalData(EGlobalDataType globalDataType) {
		super(globalDataType);
	}

	@Override
	public void onDataChange() {
	}

	@Override
	protected byte[] writeImpl() {
		Blob.KVListProtoLL.Builder out = Blob.KVListProtoLL.newBuilder();
		try {
			for (Map.Entry<Long, Long> entry : data.entrySet()) {
				Blob.KVProtoLL.Builder kv = Blob.KVProtoLL.newBuilder();
				kv.setKey(entry.getKey());
				kv.setValue(entry.getValue());
				out.addKvProtoList(kv);
			}
		} catch (Exception e) {
			logger.error("全服夺粮数据编码错误", e);
		}
		return out.build().toByteArray();
	}

	@Override
	protected boolean readImpl(byte[] data) {
		// The parameter shadows the field named data, so the field needs this. here.
		this.data.clear();
		try {
			Blob.KVListProtoLL kvList = Blob.KVListProtoLL.parseFrom(data);
			List<Blob.KVProtoLL> kvProtoList = kvList.getKvProtoListList();
			for (Blob.KVProtoLL kv : kvProtoList) {
				this.data.put(kv.getKey(), kv.getValue());
			}
		} catch (IOException e) {
			logger.error("全服夺粮数据解码错误", e);
		}
		// Returns true even after a decode error, so read reports success with an empty map.
		return true;
	}

	/**
	 * 获取，无记录时为0
	 * 
	 * @return
	 */
	public long getValue(GrainGlobalDataKey grainGlobalDataKey) {
		// The key is held as a long so that it boxes to Long and matches the map's keys; an
		// Integer key would never be equal to them.
		long keyLong = grainGlobalDataKey.getValue();
		return this.data.containsKey(keyLong) ? this.data.get(keyLong) : 0;
	}

	/**
	 * 设置
	 * 
	 * @param grainGlobalDataKey
	 * @param value
	 */
	public void setValue(GrainGlobalDataKey grainGlobalDataKey, long value) {
		long keyLong = grainGlobalDataKey.getValue();
		this.data.put(keyLong, value);
	}
}
