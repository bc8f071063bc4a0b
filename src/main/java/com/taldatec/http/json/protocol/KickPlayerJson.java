/*
 * Bean whose roleId stays 0 unless setRoleId runs.
 */
package com.taldatec.http.json.protocol;

/**
 * KickPlayer 命令的json参数, 如 {"roleId":1}
 */
public class KickPlayerJson {
	private long roleId;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
}
