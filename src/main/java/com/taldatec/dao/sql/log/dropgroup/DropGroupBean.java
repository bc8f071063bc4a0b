/*
 * Holds one drop-group log row: a drop id, an award string and a play type kept as a plain int, on
 * top of the shared log-bean fields.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseLogBean;

public class DropGroupBean extends BaseLogBean {

	private int dropId;
	private String awardStr;
	private int playType;
	

	public int getDropId() {
		return dropId;
	}

	public void setDropId(int dropId) {
		this.dropId = dropId;
	}

	public String getAwardStr() {
		return awardStr;
	}

	public void setAwardStr(String awardStr) {
		this.awardStr = awardStr;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	

	
}
