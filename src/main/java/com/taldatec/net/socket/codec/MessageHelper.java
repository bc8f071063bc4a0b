/*
 * Frames messages on the wire as a 4-byte length, then the id, sequence and extend ints, then the
 * body; the length counts the three ints after it plus the body. decode turns one complete frame
 * into a REQUEST, and the list encode packs queued responses into batched buffers. Builders set
 * messageLen to 12 plus the body size. Queue builders copy the owner's client sequence and
 * increment its server sequence. sendMessage passes queue responses to the owner's response queue
 * and writes every other type at once.
 */
package com.taldatec.net.socket.codec;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息工具类：提供消息的编码解码方法，同时提供消息创建方法
 */
public final class MessageHelper {

	private final static Logger logger = LoggerFactory.getLogger(MessageHelper.class);

	// 消息头扩充字段长度
	private final static int EXTEND = 0;

	/**
	 * 依据二进制字节码对象创建新消息
	 * 
	 * @param in
	 * @return
	 */
	public static IMessage decode(IoBuffer in) {
		// Stays null when prefixedDataAvailable finds no complete frame; that check leaves the
		// buffer position unchanged, so the partial bytes remain for the next call.
		IMessage message = null;
		try {
			// 接收到的数据根据长度为前缀
			if (in.prefixedDataAvailable(4, 1024 * 1024 * 4)) {
				System.nanoTime();
				// 获取或数据长度
				int messageLen = in.getInt();
				// 获取消息编号
				int messageId = in.getInt();
				// 客户端发送消息序号
				int sequence = in.getInt();
				// 协议扩展字段
				int extend = in.getInt();
				// 计算body长度， 长度值包含其自身4个字节
				int bodyLen = messageLen - 4 - 4 - 4;

				// 接收消息体
				byte[] body = new byte[bodyLen];
				// The whole frame is already buffered at this point. For example, a length of 20
				// gives an 8-byte body. A length above 4 MiB makes prefixedDataAvailable throw,
				// and the catch logs and rethrows it.
				in.get(body);

				// Decoded requests get serverSequence 0 and no owner.
				message = new Message(messageLen, messageId, sequence, 0, extend,
						body, Message.MessageType.REQUEST);
			}
			return message;
		} catch (Exception e) {
			logger.error(String.format("Decode data error,will close session!"),
					e);
			throw e;
		}
	}

	/**
	 * 编码服务器返回消息
	 * 
	 * @param message
	 * @return
	 */
	public static IoBuffer encode(IMessage message) {

		// 获取消息长度
		int messageLen = message.getMessageLen();
		// 获取消息编号
		int messageId = message.getMessageId();
		// 客户端发送
		int clientSequence = message.getClientSequence();
		// 服务器返回
		int serverSequence = message.getServerSequence();
		// 协议扩展字段
		int extend = message.getExtend();

		// 消息体
		byte[] body = message.getBody();

		// 消息总长 ，加上消息头长度
		int totalSize = messageLen + 4;

		// 消息缓冲容器 , false=堆缓存
		IoBuffer buf = IoBuffer.allocate(totalSize, false);
		// 依次加上包头
		buf.putInt(messageLen);
		// 消息编号
		buf.putInt(messageId);
		
		// Requests echo the client sequence and every response type carries the server sequence.
		// The buffer is messageLen + 4, to fit the length prefix; for example, a 10-byte body
		// gives messageLen 22 and a 26-byte buffer.
		if(message.getMessageType() == Message.MessageType.REQUEST){
			// 返回客户端发送消息序列号
			buf.putInt(clientSequence);
		}else{
			// 返回服务器消息序列号
			buf.putInt(serverSequence);
		}
		
		// 协议扩展字段
		buf.putInt(extend);
		// 消息体
		buf.put(body);

		// 切换写模式为读模式
		buf.flip();
		return buf;
	}
	
	/**
	 * Frames are packed in order. Each one costs messageLen + 4, a frame is added only while the
	 * batch total stays at or under 50000, and the batch closes once it passes 20000. For example,
	 * sizes 15000, 15000 and 30000 yield one batch of the first two (total 30000) and then one of
	 * the third. A frame over 50000 at the start of a batch is logged and skipped, and an empty
	 * buffer is still added for that round.
	 */
	public static List<IoBuffer> encode(List<ResponseCommand> combineMessage) {
		
		List<IoBuffer> bufferList = new ArrayList<>();
		
		// 开始聚合消息标识序号
		int begainIndex = 0;
		
		while ( begainIndex < combineMessage.size () ) {
			
			// 组包 ， 能略过消息过大的消息包，避免阻塞
			int combineNum = 0;
			int sumSize = 0;
			while ( begainIndex + combineNum < combineMessage.size () ) {
				
				ResponseCommand message = combineMessage.get ( begainIndex + combineNum );
				
				//忽略大于发送缓冲区的消息包 
				if(sumSize + (message.getMessage().getMessageLen()  + 4) > 50000){
					
					//数据包达到发送缓冲区上限
					if( combineNum == 0){
						
						logger.error ( message.getMessage().getOwner().joinGameRoleId + "------------" 
								+ "消息长度大于50K , 发送失败!!!!!!!!!!!!!!!   " 
								+ "消息号：" + message.getMessage().getMessageId() + "   消息长度：" +  message.getMessage().getMessageLen() );
						
						//忽略大消息包
						begainIndex ++;
					}
					
					break;
				}
				
				sumSize += (message.getMessage().getMessageLen() + 4);
				combineNum ++;
				
				if(sumSize > 20000 ){
					break;
				}
	
			}

			// allocate() 消息缓冲容器 , false=堆缓存
			IoBuffer buf = IoBuffer.allocate(sumSize, false);

			// 写消息
			for (int i = 0; i < combineNum; i++) {

				ResponseCommand message = combineMessage.get( begainIndex + i);
				// 消息长度
				int messageLen = message.getMessage().getMessageLen();
				// 获取消息编号
				int messageId = message.getMessage().getMessageId();
				// 服务器返回
				int serverSequence = message.getMessage().getServerSequence();
				// 协议扩展字段
				int extend = message.getMessage().getExtend();
				// 消息体
				byte[] body = message.getMessage().getBody();
				// 消息长度与编号
				buf.putInt(messageLen);
				// The list form always writes the server sequence, because it only carries queued
				// responses.
				buf.putInt(messageId);
				// 返回服务器消息序列号
				buf.putInt(serverSequence);
				// 协议扩展字段
				buf.putInt(extend);
				// 消息体
				buf.put(body);
			}

			begainIndex += combineNum;
			
			// 切换写模式为读模式
			buf.flip();
			
			bufferList.add ( buf );
		}

		return bufferList;
	}

	public static IMessage buildQueueResultRepMessage(int messageId, int resultCode, BasePlayer owner) {

		byte[] body = S2C_Protocol.S2CResultCode.newBuilder().setResultCode(resultCode).build().toByteArray();
		// A 3-byte body gives messageLen 15 and a 19-byte frame once the prefix is added.
		int messageLen = 4 + 4 + 4 + body.length;
		
		// incrementAndGet gives every queued response the next server sequence for this player,
		// while the client sequence echoes the request the owner is currently handling.
		IMessage message = new Message(messageLen, messageId, owner.getClientSequence(),	owner.getServerSequence().incrementAndGet(), 
				EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
		return message;
	}
	
	public static IMessage buildQueueErrorRepMessage(int errorCode, BasePlayer owner) {

		byte[] body = S2C_Protocol.S2CErrorCode.newBuilder().setErrorCode(errorCode).build().toByteArray();
		int messageLen = 4 + 4 + 4 + body.length;
		
		IMessage message = new Message(messageLen, S2C_CommandEnum.S2C_ERROR_CODE.getId(), owner.getClientSequence(),	owner.getServerSequence().incrementAndGet(), 
				EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
		return message;
	}

	public static IMessage buildQueueRepMessage(int messageId, GeneratedMessage pbData, BasePlayer owner) {

		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 4 + 4 + 4 + body.length;
		
		IMessage message = new Message(messageLen, messageId, owner.getClientSequence(),	owner.getServerSequence().incrementAndGet(), 
				EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
		return message;
	}
	
		
	public static IMessage buildDirectRepMessage(int messageId, GeneratedMessage pbData) {

		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 4 + 4 + 4 + body.length;

		// Direct responses have no owner and carry serverSequence -1 and clientSequence 0, and
		// they never pass through the player's response queue.
		IMessage message = new Message(messageLen, messageId, 0,-1,  EXTEND, body, Message.MessageType.DIRECT_RESPONSE);
		return message;
	}
	
	public static IMessage buildReqMessage(int messageId, int clientSequence, GeneratedMessage pbData) {

		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 4 + 4 + 4 + body.length;

		// Because the type is REQUEST, encode writes clientSequence and ignores the -1 server
		// sequence.
		IMessage message = new Message(messageLen, messageId, clientSequence, -1, EXTEND ,body, Message.MessageType.REQUEST);
		return message;
	}


	public static void sendMessage(IoSession session, IMessage message){
		
		// A null session drops the message silently.
		if( session == null ){
			return ;
		}
		
		Message.MessageType messageType = message.getMessageType();
		switch(messageType){
			 case QUEUE_RESPONSE:
				 BasePlayer owner = message.getOwner();
				 // 当前请求任务的响应，重置任务标识
				 int repMessageId = message.getMessageId();
				 // A response whose id equals the current task id counts as that request's answer.
				 // taskId is reset to -1 and sendCombine is set, so later matching ids no longer
				 // trigger this.
				 if ( repMessageId == owner.reqCommandTaskQueue.taskId ) {
					 owner.reqCommandTaskQueue.taskId = -1;
					 owner.reqCommandTaskQueue.sendCombine.set(true);
				 }
				 
				 // Queued responses are not written here; they go to the owner's response queue,
				 // which takes the owner's session.
				 ResponseCommand respCommand = new ResponseCommand(owner.getRepCommandTaskQueue(), message , owner.session);
				 respCommand.getIn();
				 break;
			 default:
				 session.write(MessageHelper.encode(message));
		}
	}


}
