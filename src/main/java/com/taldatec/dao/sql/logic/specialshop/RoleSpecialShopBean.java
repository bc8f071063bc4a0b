/*
 * Holds one role's special-shop state for one tab: the last free refresh time, the paid refresh
 * count, and two byte arrays holding goods and refresh-level records. BaseBean supplies the
 * operator type that SpecialShopDataProvider reads to choose between insert and update.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.taldatec.dao.BaseBean;

public class RoleSpecialShopBean extends BaseBean {
	
	private long roleId;
	private int tab;
	private long lastFreeRefreshTime;   //上次免费刷新时间
	private int costRefreshTimes;  		//收费刷新次数
	private byte[] shopGoodsInfo;  	  	//商品信息
	private byte[] leveRefreshRecord;	//商品刷新等级记录
	
	public RoleSpecialShopBean(){
		
	}

	/**
	 * Leaves tab at 0 until setTab is called, and keeps both arrays as the passed references
	 * rather than copying them as the setters do.
	 */
	public RoleSpecialShopBean(long roleId, long lastFreeRefreshTime, int costRefreshTimes, byte[] shopGoodsInfo, byte[] leveRefreshRecord) {
		this.roleId = roleId;
		this.lastFreeRefreshTime = lastFreeRefreshTime;
		this.costRefreshTimes = costRefreshTimes;
		this.shopGoodsInfo = shopGoodsInfo;
		this.leveRefreshRecord = leveRefreshRecord;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	public long getLastFreeRefreshTime() {
		return lastFreeRefreshTime;
	}

	public void setLastFreeRefreshTime(long lastFreeRefreshTime) {
		this.lastFreeRefreshTime = lastFreeRefreshTime;
	}

	public int getCostRefreshTimes() {
		return costRefreshTimes;
	}

	public void setCostRefreshTimes(int costRefreshTimes) {
		this.costRefreshTimes = costRefreshTimes;
	}

	public byte[] getShopGoodsInfo() {
		return shopGoodsInfo;
	}

	/**
	 * Clears the field first, so a null argument leaves it null; otherwise it stores a fresh copy,
	 * so later writes to the caller's array do not reach this bean.
	 */
	public void setShopGoodsInfo(byte[] shopGoodsInfo) {
		this.shopGoodsInfo = null;
		if(shopGoodsInfo != null){
			this.shopGoodsInfo = new byte[shopGoodsInfo.length];
			System.arraycopy(shopGoodsInfo, 0, this.shopGoodsInfo, 0, shopGoodsInfo.length);
		}
	}

	public byte[] getLeveRefreshRecord() {
		return leveRefreshRecord;
	}

	/**
	 * Copies a non-null argument into a new array; a null argument leaves the current value in
	 * place.
	 */
	public void setLeveRefreshRecord(byte[] leveRefreshRecord) {
		if(leveRefreshRecord != null){
			this.leveRefreshRecord = new byte[leveRefreshRecord.length];
			System.arraycopy(leveRefreshRecord, 0, this.leveRefreshRecord, 0, leveRefreshRecord.length);
		}
	}
}
