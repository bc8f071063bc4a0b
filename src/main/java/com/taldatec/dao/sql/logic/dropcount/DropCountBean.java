/*
 * Holds one role's drop count record as a role id plus an opaque byte array.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.taldatec.dao.BaseBean;

public class DropCountBean extends BaseBean {

	private long roleId;
	
	private  byte[] dropCountData;

	public DropCountBean() {

	}

	public DropCountBean(int roleId, byte[] dropCountData) {
		this.roleId = roleId;
		this.dropCountData = dropCountData;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getDropCountData() {
		return dropCountData;
	}

	/**
	 * Keeps its own copy of the array, so later changes to the caller's array do not reach the
	 * bean; null clears the field.
	 */
	public void setDropCountData(byte[] dropCountData) {
		this.dropCountData = null;
		if (dropCountData != null) {
			this.dropCountData = new byte[dropCountData.length];
			System.arraycopy(dropCountData, 0, this.dropCountData, 0, dropCountData.length);
		}
	}
}
