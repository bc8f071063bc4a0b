/*
 * Holds one piece log record on top of the BaseLogBean fields. It records the object id, the old,
 * new and change amounts, and the play and drop types stored as their enum int values, as
 * PieceLogUtil fills them.
 */
package com.taldatec.dao.sql.log.piece;

import com.taldatec.dao.BaseLogBean;

public class PieceBean extends BaseLogBean {
	private long objectId;
	private int playType;
	/**
	 * Set from EDropType.getValue(). The list query matches the same int under the pieceType key.
	 */
	private int dropType;
	private int newNum;
	private int oldNum;
	private int changeNum;
	public long getObjectId() {
		return objectId;
	}
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public int getDropType() {
		return dropType;
	}
	public void setDropType(int dropType) {
		this.dropType = dropType;
	}
	public int getNewNum() {
		return newNum;
	}
	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}
	public int getOldNum() {
		return oldNum;
	}
	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}
	public int getChangeNum() {
		return changeNum;
	}
	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}
	
	

}
