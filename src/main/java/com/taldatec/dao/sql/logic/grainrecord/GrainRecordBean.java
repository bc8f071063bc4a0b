/*
 * Carries one grain record row for GrainRecordProvider and its SQL map statements. The operator
 * type inherited from BaseBean decides which write savePojo performs.
 */
package com.taldatec.dao.sql.logic.grainrecord;

import com.taldatec.dao.BaseBean;

public class GrainRecordBean extends BaseBean{
	private long pkId;
	private long gameAreaId;
	private long roleId;
	private long robRoleId;
	/**
	 * The two robbed amounts are plain ints with no range check in this class, so any value set is
	 * passed to the statements unchanged.
	 */
	private int robedMovableGrain;
	private int robedFastenGrain;
	
	public GrainRecordBean() {
		
	}
	
	/**
	 * Sets every field this class declares, in declaration order. The no-argument constructor
	 * leaves them all 0 until the setters run.
	 */
	public GrainRecordBean(long pkId,long gameAreaId, long roleId, long robRoleId, int robedMovableGrain,int robedFastenGrain){
		this.pkId=pkId;
		this.gameAreaId=gameAreaId;
		this.roleId=roleId;
		this.robRoleId=robRoleId;
		this.robedMovableGrain=robedMovableGrain;
		this.robedFastenGrain=robedFastenGrain;
	}

	public long getPkId() {
		return pkId;
	}

	public void setPkId(long pkId) {
		this.pkId = pkId;
	}

	public long getGameAreaId() {
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getRobRoleId() {
		return robRoleId;
	}

	public void setRobRoleId(long robRoleId) {
		this.robRoleId = robRoleId;
	}

	public int getRobedMovableGrain() {
		return robedMovableGrain;
	}

	public void setRobedMovableGrain(int robedMovableGrain) {
		this.robedMovableGrain = robedMovableGrain;
	}

	public int getRobedFastenGrain() {
		return robedFastenGrain;
	}

	public void setRobedFastenGrain(int robedFastenGrain) {
		this.robedFastenGrain = robedFastenGrain;
	}
	
	
	
}
