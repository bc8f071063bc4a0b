/*
 * Records one equipment upgrade log row: the equipment instance and slot, and its strengthen and
 * refine levels before and after. No constructor sets any of this state; every field is filled
 * through setters, and the shared log fields come from BaseLogBean.
 */
package com.taldatec.dao.sql.log.artifact;

import com.taldatec.dao.BaseLogBean;

public class ArtifactBean extends BaseLogBean{
	
	private int playType;
	/**
	 * The capitalised name makes the bean property PKId. The setter's parameter pKId differs only
	 * in case, so its unqualified assignment still reaches this field.
	 */
	private long PKId;//角色_装备实例ID
	private int artifactRefId;//装备ID
	private int positionId;//装备位置ID
	/**
	 * Strengthen and refine each keep an old and current pair, so one row can show both kinds of
	 * change.
	 */
	private int oldStrenthenLevel;//强化前的等级
	private int curStrenthenLevel;//强化后的等级
	private int oldRefineLevel;//精炼前的等级
	private int curRefineLevel;//精炼后的等级	
	
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public long getPKId() {
		return PKId;
	}
	public void setPKId(long pKId) {
		PKId = pKId;
	}
	public int getArtifactRefId() {
		return artifactRefId;
	}
	public void setArtifactRefId(int artifactRefId) {
		this.artifactRefId = artifactRefId;
	}	
	public int getPositionId() {
		return positionId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	
	public int getOldRefineLevel() {
		return oldRefineLevel;
	}
	public void setOldRefineLevel(int oldRefineLevel) {
		this.oldRefineLevel = oldRefineLevel;
	}
	public int getCurRefineLevel() {
		return curRefineLevel;
	}
	public void setCurRefineLevel(int curRefineLevel) {
		this.curRefineLevel = curRefineLevel;
	}
	public int getOldStrenthenLevel() {
		return oldStrenthenLevel;
	}
	public void setOldStrenthenLevel(int oldStrenthenLevel) {
		this.oldStrenthenLevel = oldStrenthenLevel;
	}
	public int getCurStrenthenLevel() {
		return curStrenthenLevel;
	}
	public void setCurStrenthenLevel(int curStrenthenLevel) {
		this.curStrenthenLevel = curStrenthenLevel;
	}
}
