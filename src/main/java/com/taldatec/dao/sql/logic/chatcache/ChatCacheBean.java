/*
 * Stores one private chat message held for its recipient, with sender, chat type, text and send
 * time. The four-argument constructor stamps chatTime with the current time and marks the bean for
 * insertion through setOperatorType. The no-argument constructor does neither, leaving chatTime
 * null and the operation type at whatever BaseBean starts with.
 */
package com.taldatec.dao.sql.logic.chatcache;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.OperateType;

import java.util.Date;

/**
 * 离线私聊缓存实体
 * 【对应表】t_game_role_chat_cache
 */
public class ChatCacheBean extends BaseBean {

	/**
	 * 接收者角色ID
	 */
	private long roleId;

	/**
	 * 发送者角色ID
	 */
	private long senderId;

	/**
	 * 聊天类型
	 */
	private int chatType;

	/**
	 * 聊天内容
	 */
	private String content;

	/**
	 * 发送时间
	 */
	private Date chatTime;

	public ChatCacheBean() {
	}

	/**
	 * The recipient roleId comes before senderId and both are longs, so swapped arguments still
	 * compile.
	 */
	public ChatCacheBean(int chatType, long roleId, long senderId, String content) {
		this.chatType = chatType;
		this.roleId = roleId;
		this.senderId = senderId;
		this.content = content;
		this.chatTime = new Date();
		// 新的离线消息，下次存盘时插入
		setOperatorType(OperateType.ADD);
	}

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

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getChatTime() {
		return chatTime;
	}

	public void setChatTime(Date chatTime) {
		this.chatTime = chatTime;
	}
}
