/*
 * Holds one role's wake-up mark record: a role id and a byte array. The setter stores a copy of
 * the array, but the getter returns the stored array itself.
 */
package com.taldatec.dao.sql.logic.wakeupmark;

import com.taldatec.dao.BaseBean;

/**
 * 唤醒表，角色唤醒表记录信息 t_game_role_wake_up_mark
 *
 */
public class WakeUpMarkBean extends BaseBean {
	
	private long roleId;		//角色id
	private byte[] markRefs;	//唤醒列表
	
	public long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	
	public byte[] getMarkRefs() {
		return markRefs;
	}
	
	public void setMarkRefs(byte[] markRefs) {
		this.markRefs = null;
		if (null != markRefs) {
			this.markRefs = new byte[markRefs.length];
			System.arraycopy(markRefs, 0, this.markRefs, 0, markRefs.length);
		}
	}
}
