/*
 * Holds one mail row's columns for the DAO, with defaults for a new mail that has no sender or
 * template id set. The two byte-array setters store private copies of the caller's arrays. Their
 * getters hand back the stored arrays themselves, so a caller that edits a returned array changes
 * the bean.
 */
package com.taldatec.dao.sql.logic.mail;

import com.taldatec.dao.BaseBean;

import java.util.Date;

public class MailBean extends BaseBean 
{
	private long 		PKId;
	private long 		gameAreaId;
	private long 		roleId;
	/**
	 * Starts at -1 until a sender is set.
	 */
	private long 		senderId=-1l;
	private int 		mailRefId=-1;//ID=-1，表示用内容
	private String 		title = "";
	private String 		content = "";
	private byte 		flag = 0;
	private Date 		readTime;
	private int 		isLock = 0;
	/**
	 * Set to the construction time, so a bean whose send time is never set carries the moment it
	 * was created.
	 */
	private Date 		sendTime = new Date();
	private byte[] 		paramsInfo;
	private byte[] 		attachInfo;
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public long getSenderId() {
		return senderId;
	}
	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}
	public long getPKId() {
		return PKId;
	}
	public void setPKId(long pKId) {
		PKId = pKId;
	}
	public long getGameAreaId() {
		return gameAreaId;
	}
	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}
	public int getMailRefId() {
		return mailRefId;
	}
	public void setMailRefId(int mailRefId) {
		this.mailRefId = mailRefId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public byte getFlag() {
		return flag;
	}
	public void setFlag(byte flag) {
		this.flag = flag;
	}
	public Date getReadTime() {
		return readTime;
	}
	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}
	public int getIsLock() {
		return isLock;
	}
	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	public byte[] getParamsInfo() {
		return paramsInfo;
	}
	public void setParamsInfo(byte[] paramsInfo) {
		// Cleared first so that passing null leaves the field null rather than keeping an older
		// array.
		this.paramsInfo = null;
		if(paramsInfo != null){
			// Copies the bytes, so later writes to the caller's array do not alter this bean.
			this.paramsInfo = new byte[paramsInfo.length];
			System.arraycopy(paramsInfo, 0, this.paramsInfo, 0, paramsInfo.length);
		}
	}
	public byte[] getAttachInfo() {
		return attachInfo;
	}
	public void setAttachInfo(byte[] attachInfo) {
		// Same copy-on-set rule as paramsInfo: null clears the field, and any other array is
		// copied.
		this.attachInfo = null;
		if(attachInfo != null){
			this.attachInfo = new byte[attachInfo.length];
			System.arraycopy(attachInfo, 0, this.attachInfo, 0, attachInfo.length);
		}
	}

}
