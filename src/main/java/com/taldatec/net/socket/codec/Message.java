/*
 * Holds one message's header fields, body bytes, type and optional owning player; after
 * construction only clientSequence can change. MessageHelper's decode and builders create these,
 * and its encoders read them back field by field. toString looks the id up in the request or
 * response command enum, depending on the type. Extend, body bytes, owner and type are added only
 * when DebugServer.MESSAGE_LOG_DETAILED is on.
 */
package com.taldatec.net.socket.codec;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.net.player.BasePlayer;

import java.util.Arrays;

/**
 * 消息模型对象
 */
public class Message implements IMessage {
	// 消息模型数据
	/** 消息标识 */
	private int messageId;
	/** 扩展信息 */
	private int extend;
	/** 消息体,存储序列化后的二级制消息 */
	private byte[] body;
	/** 消息长度 */
	private int messageLen;
	/** 客户端发送消息序列号 */
	private int clientSequence;
	/** 服务器返回消息序列号 */
	private int serverSequence;
	/** 消息类型 */
	private MessageType messageType;
	/** 消息所属玩家 */
	private BasePlayer owner;
	
	/** 协议类型 */
	enum MessageType { REQUEST, DIRECT_RESPONSE, QUEUE_RESPONSE }

	/**
	 * 创建消息实例
	 * 
	 * @param messageLen
	 *            消息长度
	 * @param messageId
	 *            消息id
	 * @param clientSequence
	 *            客户端发送消息
	 * @param serverSequence
	 *            服务器返回消息
	 * @param messageType
	 *            消息类型
	 */
	public Message(int messageLen, int messageId, int clientSequence,int serverSequence, int extend, byte[] body, MessageType messageType) {
		// This constructor leaves owner null. MessageHelper uses it for decoded and built requests
		// and for direct responses, and sendMessage writes those straight to the session without
		// needing an owner.
		this.messageId = messageId;
		this.clientSequence = clientSequence;
		this.serverSequence = serverSequence;
		this.extend = extend;
		this.body = body;
		this.messageType = messageType;
		this.messageLen = messageLen;
	}
	
	/**
	 * 创建消息实例
	 * 
	 * @param messageLen
	 *            消息长度
	 * @param messageId
	 *            消息id
	 * @param clientSequence
	 *            客户端发送消息
	 * @param serverSequence
	 *            服务器返回消息
	 * @param messageType
	 *            消息类型
	 */
	public Message(int messageLen, int messageId, int clientSequence,int serverSequence, int extend, byte[] body, MessageType messageType , BasePlayer owner) {
		this.messageId = messageId;
		this.clientSequence = clientSequence;
		this.serverSequence = serverSequence;
		this.extend = extend;
		this.body = body;
		this.messageType = messageType;
		this.messageLen = messageLen;
		this.owner  = owner;
	}

	@Override
	public int getMessageLen() {
		return messageLen;
	}

	@Override
	public int getMessageId() {
		return messageId;
	}

	@Override
	public int getExtend() {
		return extend;
	}

	@Override
	public byte[] getBody() {
		// Returns the stored array itself, so a caller that changes it also changes what later
		// encodes write.
		return body;
	}

	@Override
	public MessageType getMessageType() {
		return messageType;
	}

	@Override
	public int getClientSequence() {
		return clientSequence;
	}
	
	@Override
	public void setClientSequence(int clientSequence){
		this.clientSequence = clientSequence;
	}
	
	@Override
	public int getServerSequence() {
		return serverSequence;
	}

	@Override
	public BasePlayer getOwner() {
		return owner;
	}

	@Override
	public String toString() {
		
		StringBuffer msg = new StringBuffer();
		// REQUEST ids are looked up in the client-to-server enum and all other types in the
		// server-to-client enum; an id not found in either prints "null".
		if(this.messageType == MessageType.REQUEST){
			C2S_CommandEnum command = C2S_CommandEnum.getEnumById(messageId);
			if( command != null ){
				msg.append(command).append(":").append(command.getDes());
			}else{
				msg.append("null");
			}	
		}else{
			S2C_CommandEnum command = S2C_CommandEnum.getEnumById(messageId);
			if( command != null ){
				msg.append(command).append(":").append(command.getDes());
			}else{
				msg.append("null");
			}
		}
		
		msg.append(" [messageLen=") 
			.append(messageLen)
			.append(", messageId=") 
			.append(messageId)
			.append(", clientSequence=") 
			.append(clientSequence)
			.append(", serverSequence=") 
			.append(serverSequence);
		
		if(DebugServer.MESSAGE_LOG_DETAILED){
			msg.append(", extend=")
			.append(extend)
			.append(", body=") 
			.append(Arrays.toString(body))
			.append(", owner=") 
			.append(owner)
			.append(", messageType=") 
			.append(messageType);
		}
		
		msg.append("]");
		
		return msg.toString();
		
	}
	
}
