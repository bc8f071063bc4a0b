/*
 * Read access to one framed message: header fields, body bytes, type and owning player. Only the
 * client sequence can be changed after creation.
 */
package com.taldatec.net.socket.codec;

import com.taldatec.net.player.BasePlayer;

/**
 * 消息接口，提供消息访问，客户端发送消息的序列号在方向另一端将要被更改
 */
public interface IMessage {
	/** 返回消息长度 */
	int getMessageLen();

	/** 返回消息id */
	int getMessageId();

	/** 返回客户端发送消息序列号 */
	int getClientSequence();

	/** 返回服务器返回消息序列号 */
	int getServerSequence();

	/** 返回消息扩展信息 */
	int getExtend();

	/** 返回消息体 */
	byte[] getBody();

	/** 修改客户端消息序列号 */
	void setClientSequence(int sequence);

	Message.MessageType getMessageType();

	BasePlayer getOwner();
}
