/*
 * Carries one grain row between GrainProvider and the SQL map statements. GrainDao passes the
 * whole bean as the statement parameter, and the operator type inherited from BaseBean tells
 * GrainProvider.savePojo whether to add, update or delete it.
 */
package com.taldatec.dao.sql.logic.grain;

import com.taldatec.dao.BaseBean;

public class GrainBean extends BaseBean{
	private long roleId;
	private int movableGrain;
	private int fastenGrain;
	private int topTotalGrain;
	private int grainState;
	private long gangPkId;
	private long grainPkId;
	
	public GrainBean() {
		
	}
	
	/**
	 * Sets only the role and the two grain counts. topTotalGrain, grainState, gangPkId and
	 * grainPkId stay at Java's default 0 until their setters are called.
	 */
	public GrainBean(long roleId,int movableGrain,int fastenGrain){
		this.roleId=roleId;
		this.movableGrain=movableGrain;
		this.fastenGrain=fastenGrain;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getMovableGrain() {
		return movableGrain;
	}

	public void setMovableGrain(int movableGrain) {
		this.movableGrain = movableGrain;
	}

	public int getFastenGrain() {
		return fastenGrain;
	}

	public void setFastenGrain(int fastenGrain) {
		this.fastenGrain = fastenGrain;
	}

	public int getTopTotalGrain() {
		return topTotalGrain;
	}

	public void setTopTotalGrain(int topTotalGrain) {
		this.topTotalGrain = topTotalGrain;
	}

	public int getGrainState() {
		return grainState;
	}

	public void setGrainState(int grainState) {
		this.grainState = grainState;
	}

	public long getGangPkId() {
		return gangPkId;
	}

	public void setGangPkId(long gangPkId) {
		this.gangPkId = gangPkId;
	}

	public long getGrainPkId() {
		return grainPkId;
	}

	public void setGrainPkId(long grainPkId) {
		this.grainPkId = grainPkId;
	}
	
	

}
