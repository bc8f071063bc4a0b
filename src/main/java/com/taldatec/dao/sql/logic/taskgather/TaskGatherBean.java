/*
 * Row holder for one role's task-gather data: role id, task content type as an int, and a byte
 * blob. The blob setter stores a copy, while the getter returns the stored array itself.
 */
package com.taldatec.dao.sql.logic.taskgather;

import com.taldatec.dao.BaseBean;

public class TaskGatherBean extends BaseBean {

	private long roleId;
	private int taskContentType;
	private byte[] blobData;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getTaskContentType() {
		return taskContentType;
	}

	public void setTaskContentType(int taskContentType) {
		this.taskContentType = taskContentType;
	}

	public byte[] getBlobData() {
		return blobData;
	}

	/**
	 * A null argument clears the blob rather than keeping the old one.
	 */
	public void setBlobData(byte[] blobData) {
		this.blobData = null;
		if (blobData != null) {
			this.blobData = new byte[blobData.length];
			System.arraycopy(blobData, 0, this.blobData, 0, blobData.length);
		}
	}
}
