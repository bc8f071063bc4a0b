/*
 * Counts server-wide half-price shop purchases per day, keyed by an int date in a sorted
 * concurrent map. writeImpl encodes each entry as an int key-value pair of a KVListProtoII in
 * ascending date order, and readImpl clears the map and refills it from such a list. A date with
 * no entry reads as 0. putDayBuyCount overwrites the stored count, so callers pass the new total
 * rather than an increment.
 */
package com.taldatec.logicserver.modular.globaldata.impl;

import com.taldatec.dao.BaseBean;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class ActivityHalfShopGlobalData extends GlobalData {
	private Map<Integer, Integer> dayBuyCountPair = new ConcurrentSkipListMap<Integer, Integer>();

	public ActivityHalfShopGlobalData(BaseBean baseBean) {
		super(baseBean);
	}

	public ActivityHalfShopGlobalData(EGlobalDataType globalDataType) {
		super(globalDataType);
	}

	@Override
	public void onDataChange() {

	}

	@Override
	protected byte[] writeImpl() {
		Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
		try {
			for (Map.Entry<Integer, Integer> entry : dayBuyCountPair.entrySet()) {
				Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
				kv.setKey(entry.getKey());
				kv.setValue(entry.getValue());
				out.addKvProtoList(kv);
			}
		} catch (Exception e) {
			logger.error("全服半价商店购买编码错误", e);
		}

		return out.build().toByteArray();
	}

	@Override
	protected boolean readImpl(byte[] data) {
		// Clearing first means a failed parse leaves the map empty, yet the method still returns
		// true.
		dayBuyCountPair.clear();
		try {
			Blob.KVListProtoII in2 = Blob.KVListProtoII.parseFrom(data);
			List<Blob.KVProtoII> kvList = in2.getKvProtoListList();
			for (Blob.KVProtoII kv : kvList) {
				dayBuyCountPair.put(kv.getKey(), kv.getValue());
			}

		} catch (IOException e) {
			logger.error("全服半价商店购买解析错误", e);
		}
		return true;
	}

	public int getDayBuyCount(int date) {
		// For example, date 20 with no entry gives 0, and if it holds 4, it gives 4.
		return dayBuyCountPair.containsKey(date) ? dayBuyCountPair.get(date) : 0;
	}

	public void putDayBuyCount(int date, int count) {
		dayBuyCountPair.put(date, count);
	}
}
