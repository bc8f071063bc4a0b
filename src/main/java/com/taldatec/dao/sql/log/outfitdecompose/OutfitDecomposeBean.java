/*
 * Record for one equipment-decompose log row. It adds to BaseLogBean the equipment type, the
 * equipment id and the awards text, each exposed through a plain getter and setter.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseLogBean;

/**
 * 玩家装备分解日志
 */
public class OutfitDecomposeBean extends BaseLogBean{

	private int outfitRefId; //装备类型
	
	private long outfitId; //装备id
	
	private String awards; //掉落物品

	public int getOutfitRefId() {
		return outfitRefId;
	}

	public void setOutfitRefId(int outfitRefId) {
		this.outfitRefId = outfitRefId;
	}

	public long getOutfitId() {
		return outfitId;
	}

	public void setOutfitId(long outfitId) {
		this.outfitId = outfitId;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	
	
}
