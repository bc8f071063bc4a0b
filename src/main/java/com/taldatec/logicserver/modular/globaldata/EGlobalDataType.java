/*
 * Lists the kinds of server-wide data, each with the numeric type stored in its database row and a
 * factory for its GlobalData subclass. In the factory, a null bean builds a fresh instance bound
 * to that constant, and a non-null bean wraps the stored record. None builds nothing and returns
 * null, which is why the loader skips it.
 */
package com.taldatec.logicserver.modular.globaldata;

import com.taldatec.dao.BaseBean;
import com.taldatec.logicserver.modular.globaldata.impl.ActivityHalfShopGlobalData;
import com.taldatec.logicserver.modular.globaldata.impl.GrainGlobalData;
import com.taldatec.logicserver.modular.globaldata.impl.OpenFundGlobalData;

public enum EGlobalDataType {
	None(0){
		@Override
		public GlobalData newInstance(BaseBean baseBean) {
			return null;
		}
	},
	/**
	 * 开服基金
	 */
	OpenFund(1) {
		@Override
		public GlobalData newInstance(BaseBean baseBean) {
			return baseBean == null ? new OpenFundGlobalData(this) : new OpenFundGlobalData(baseBean);
		}
	},
	/**
	 * 半价商店
	 */
	ActivityHalfShop(2) {
		@Override
		public GlobalData newInstance(BaseBean baseBean) {
			return baseBean == null ? new ActivityHalfShopGlobalData(this) : new ActivityHalfShopGlobalData(baseBean);
		}
	},
	/**
	 * 全服夺粮数据
	 */
	GrainGlobal(3) {
		@Override
		public GlobalData newInstance(BaseBean baseBean) {
			return baseBean == null ? new GrainGlobalData(this) : new GrainGlobalData(baseBean);
		}
	},
	;
	
	int value;
	EGlobalDataType(int v) {
		this.value = v;
	}
	
	/**
	 * Linear scan over the constants. For example, 3 gives GrainGlobal, and a value with no
	 * constant gives null.
	 */
	public static EGlobalDataType valueOf(int v) {
		for (EGlobalDataType m : EGlobalDataType.values()) {
			if (v == m.value) {
				return m;
			}
		}
		return null;
	}
	
	public int getValue() {
		return value;
	}
	
	public abstract GlobalData newInstance(BaseBean baseBean);
}
