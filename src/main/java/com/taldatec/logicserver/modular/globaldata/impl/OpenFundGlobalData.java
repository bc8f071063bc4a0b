/*
 * Keeps the server-wide total of fund purchases in an AtomicInteger and encodes it as a single
 * IntProto value.
 */
package com.taldatec.logicserver.modular.globaldata.impl;

import com.taldatec.dao.BaseBean;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenFundGlobalData extends GlobalData {

	private volatile AtomicInteger totalBuyCount = new AtomicInteger(0);

	public OpenFundGlobalData(BaseBean bean) {
		super(bean);
	}
	
	public OpenFundGlobalData(EGlobalDataType type) {
		super(type);
	}
	
	public int getTotalBuyCount() {
		return this.totalBuyCount.get();
	}
	
	/**
	 * Returns the new total; a negative amount lowers it.
	 */
	public int addCount(int addCount) {
		int value = this.totalBuyCount.addAndGet(addCount);
		return value;
	}

	@Override
	public byte[] writeImpl() {
		Blob.IntProto.Builder out = Blob.IntProto.newBuilder();
		try {
			out.setIntValue(this.totalBuyCount.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.build().toByteArray();
	}

	@Override
	public boolean readImpl(byte[] data) {
		try {
			int num = Blob.IntProto.parseFrom(data).getIntValue();
			// The loaded count is taken as is only while the counter is still 0. If addCount ran
			// first, both values are logged, the larger one is kept, and false is returned. For
			// example, counter 3 with loaded 10 becomes 10, while counter 12 with loaded 10 stays
			// 12.
			if (this.totalBuyCount.compareAndSet(0, num)) {
				return true;
			}else {
				logger.error("【开服基金】【load数据库时设置开服基金人数时报错，欲设置人数："+num+", 当前人数："+this.totalBuyCount.get()+"】");
				if (num > this.totalBuyCount.get()) {
					this.totalBuyCount.set(num);
				}
				return false;
			}
		} catch (IOException e) {
			// A decode error is printed, leaves the counter unchanged, and still yields true.
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onDataChange() {			
	}
}
