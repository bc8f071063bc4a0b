/*
 * Holds one role's count of an artifact piece item, with a start and end time kept as longs. It
 * has no key field of its own, so the update and delete statements receive the whole bean. The
 * operator type used by saves comes from BaseBean.
 */
package com.taldatec.dao.sql.logic.artifactpiece;

import com.taldatec.dao.BaseBean;

public class ArtifactPieceBean extends BaseBean {

	private long roleId;			//角色ID
	
	private int artifactRefId;		//道具ID

	private int num;				//数量
	
	private long effectTime;		//生效时间

	private long effectEndTime;		//生效结束时间
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getArtifactRefId() {
		return artifactRefId;
	}

	public void setArtifactRefId(int artifactRefId) {
		this.artifactRefId = artifactRefId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(long effectTime) {
		this.effectTime = effectTime;
	}

	public long getEffectEndTime() {
		return effectEndTime;
	}

	public void setEffectEndTime(long effectEndTime) {
		this.effectEndTime = effectEndTime;
	}
}
