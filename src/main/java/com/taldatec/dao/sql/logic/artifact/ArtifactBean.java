/*
 * Holds one artifact owned by a role in a game area: its database key, artifact ref id, position,
 * strengthen and refine levels, quality and a riding flag. Both DAOs and ArtifactDataProvider pass
 * it whole. The operator type that decides whether a save inserts, updates or deletes it comes
 * from BaseBean.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.QualityType;

public class ArtifactBean extends BaseBean {

	private long PKId;				//数据库主键
	
	private long gameAreaId; 		//区服ID
	
	private long roleId;			//角色ID
	
	private int artifactRefId;		//法宝ID

	/**
	 * Starts at -1 rather than 0, so a bean whose position was never set differs from one placed
	 * at position 0.
	 */
	private int positionId = -1;	//位置ID
	
	private int strengthenLevel;	//强化等级
	
	private int refineLevel;		//精炼等级
	
	private int quality;			//品质
	
	private byte ride;				//是否骑乘状态

	public long getPKId() {
		return PKId;
	}

	public void setPKId(long PKId) {
		this.PKId = PKId;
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

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getStrengthenLevel() {
		return strengthenLevel;
	}

	public void setStrengthenLevel(int strengthenLevel) {
		this.strengthenLevel = strengthenLevel;
	}

	public int getRefineLevel() {
		return refineLevel;
	}

	public void setRefineLevel(int refineLevel) {
		this.refineLevel = refineLevel;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getArtifactRefId() {
		return artifactRefId;
	}

	public void setArtifactRefId(int artifactRefId) {
		this.artifactRefId = artifactRefId;
	}
	
	/**
	 * Converts the stored int through QualityType's own int lookup, so the result follows whatever
	 * setQuality last stored.
	 */
	public QualityType getQualityType() {
		return QualityType.valueOf(getQuality());
	}
	
	public byte getRide() {
		return ride;
	}

	public void setRide(byte ride) {
		this.ride = ride;
	}
}
