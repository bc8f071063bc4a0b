/*
 * Records one change to a held item: the instance and its definition, its type, the source type,
 * and the count before the change, the change itself and the count after. Only plain accessors
 * exist and the three counts are stored independently. curNum equals oldNum plus changeNum, as in
 * 5 + 2 = 7, only when the caller sets it that way.
 */
package com.taldatec.dao.sql.log.item;

import com.taldatec.dao.BaseLogBean;

/**
 * 杂物产出消耗日志
 * 【对应表】t_log_item
 */
public class ItemBean extends BaseLogBean {

	/**
	 * 物品标识
	 */
	private long itemId;

	/**
	 * 杂物定义ID
	 */
	private int itemRefId;

	/**
	 * 杂物类型
	 */
	private int itemType;

	/**
	 * 来源类型
	 */
	private int playType;

	/**
	 * 变更前数量
	 */
	private int oldNum;

	/**
	 * 变更数量
	 */
	private int changeNum;

	/**
	 * 变更后数量
	 */
	private int curNum;

	public ItemBean() {
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public int getItemRefId() {
		return itemRefId;
	}

	public void setItemRefId(int itemRefId) {
		this.itemRefId = itemRefId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}

	public int getCurNum() {
		return curNum;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}
}
