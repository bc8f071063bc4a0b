package com.taldatec.dao.sql.logic.handbook;

import com.taldatec.dao.BaseBean;

/**
 * 图鉴Bean
 */
public class HandbookBean  extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 图鉴数据
	 */
	private byte[] handbookData;

	/**
	 * 构造器
	 */
	public HandbookBean() {

	}
	
	/**
	 * 构造器
	 * @param roleId
	 * @param handbookData
	 */
	public HandbookBean(int roleId, byte[] handbookData) {
		// The int roleId widens to the long field; the array is stored by reference, unlike
		// setHandbookData, which copies it.
		this.roleId = roleId;
		this.handbookData = handbookData;
	}

	/**
	 * 获取角色ID
	 * @return 角色ID
	 */
	public long getRoleId() {
		return roleId;
	}
	
	/**
	 * 设置角色ID
	 * @param gameRoleId 角色ID
	 */
	public void setRoleId(long gameRoleId) {
		this.roleId = gameRoleId;
	}

	/**
	 * 获取图鉴数据
	 * @return 图鉴数据
	 */
	public byte[] getHandbookDataData() {
		return handbookData;
	}

	/**
	 * 设置图鉴数据
	 * @param handbookData 图鉴数据
	 */
	public void setHandbookData(byte[] handbookData) {
		// Cleared first so a null argument leaves the field null; otherwise a copy is kept, so
		// later changes to the caller's array don't reach this bean.
		this.handbookData = null;
		if (handbookData != null) {
			this.handbookData = new byte[handbookData.length];
			System.arraycopy(handbookData, 0, this.handbookData, 0, handbookData.length);			
		}
	}
}
