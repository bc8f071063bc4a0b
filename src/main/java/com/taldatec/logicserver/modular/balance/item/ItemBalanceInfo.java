/*
 * Item balance entry: a balance of type ITEM that also names the item by its reference id.
 */
package com.taldatec.logicserver.modular.balance.item;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;

/**
 * 物品平衡信息对象
 */
public class ItemBalanceInfo extends AbstractBalanceInfo{
	
	protected int itemRefId;
	
	public ItemBalanceInfo(EPlayType playType,ActionType actionType,int number){
		super(playType,actionType,BalanceType.ITEM,number);
	}
	
	/**
	 * ItemProcess.mergeBalanceInfo looks up this four-argument constructor by reflection, so
	 * subclasses need the same signature. The three-argument one leaves itemRefId at 0.
	 */
	public ItemBalanceInfo(EPlayType playType,ActionType actionType,int itemRefId,int number) {
		this(playType,actionType,number);
		this.itemRefId = itemRefId;
	}

	public int getItemRefId() {
		return itemRefId;
	}

	public void setItemRefId(int itemRefId) {
		this.itemRefId = itemRefId;
	}
}
