/*
 * Snapshot of the online player count, timestamped at construction by the base class.
 */
package com.taldatec.dao.sql.log.online;

import com.taldatec.dao.BaseLogBean;

/**
 * 在线人数日志
 * 【对应表】t_log_online
 */
public class OnlineBean extends BaseLogBean {

	/**
	 * 在线人数
	 */
	private int onlineNum;

	public OnlineBean() {
	}

	public OnlineBean(int onlineNum) {
		this.onlineNum = onlineNum;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
	}
}
