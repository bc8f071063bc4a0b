/*
 * Models one erating protocol message and turns it into big-endian frames ready to send. New
 * requests take a fresh sequence id from a shared counter, while replies reuse a given id and
 * version. toData splits a body too large for the 16-bit length field across several frames. The
 * fields after checkSum stay with the message for reply handling and are never written to the
 * wire.
 */
package com.taldatec.invoke.erating;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * erating 协议包 (整数均为大端):
 * u16 totalLength, u8 version, u8 remainPackages, u32 commandId, u32 sequenceId, u32 gameId, u32 gatewayId,
 * body, i16 resv, u16 checkSum; totalLength 含包头20字节和包尾4字节
 */
public class PDUMessage {
	/** 包头+包尾长度 */
	private static final int HEAD_TAIL_LENGTH = 24;
	/** 单包最大长度 (totalLength为u16) */
	private static final int MAX_PACKAGE_LENGTH = 0xFFFF;
	/** 请求序列号 */
	private static final AtomicLong SEQUENCE = new AtomicLong();

	public int totalLength;
	public short version;
	public short remainPackages;
	public long commandId;
	public long sequenceId;
	public long gameId;
	public long gatewayId;
	public byte[] body;
	public short resv;
	public int checkSum;

	/** 请求方上下文, 供回包处理使用, 不发送 */
	public Object data;
	public long userId;
	public long roleId;
	/** 客户端IoSession的id */
	public long sessionId;
	/** 已发送次数 */
	public int count;

	/**
	 * 新请求, 分配新的sequenceId
	 */
	public static PDUMessage createMessage(long commandId, long gameId, long gatewayId) {
		// Masking to 32 bits keeps the id inside the u32 field. The first id is 1, and the value
		// after 4294967295 wraps to 0.
		return createMessage(commandId, gameId, gatewayId, SEQUENCE.incrementAndGet() & 0xFFFFFFFFL, (short) 0);
	}

	/**
	 * 回包等沿用给定sequenceId和version的消息
	 */
	public static PDUMessage createMessage(long commandId, long gameId, long gatewayId, long sequenceId, short version) {
		PDUMessage message = new PDUMessage();
		message.commandId = commandId;
		message.gameId = gameId;
		message.gatewayId = gatewayId;
		message.sequenceId = sequenceId;
		message.version = version;
		return message;
	}

	/**
	 * 序列化为待发送的包; 包体超过单包容量时拆成多包, remainPackages为其后剩余包数
	 */
	public List<IoBuffer> toData() {
		// count rises on every serialization, so resending the same message increments it again.
		count++;
		byte[] data = body == null ? new byte[0] : body;
		// totalLength records the unsplit size, while each frame header carries only its own
		// length.
		totalLength = HEAD_TAIL_LENGTH + data.length;
		int maxBodyLength = MAX_PACKAGE_LENGTH - HEAD_TAIL_LENGTH;
		// Ceiling division with a floor of one. Example: a 70000-byte body in 65511-byte chunks
		// gives 2 frames, and an empty body still gives one 24-byte frame.
		int packages = Math.max(1, (data.length + maxBodyLength - 1) / maxBodyLength);
		List<IoBuffer> list = new ArrayList<IoBuffer>(packages);
		for (int i = 0; i < packages; i++) {
			int offset = i * maxBodyLength;
			int length = Math.min(maxBodyLength, data.length - offset);
			IoBuffer buf = IoBuffer.allocate(HEAD_TAIL_LENGTH + length);
			// In the 70000-byte example the frame lengths are 65535, then 4489+24=4513, each
			// within u16.
			buf.putUnsignedShort(HEAD_TAIL_LENGTH + length);
			buf.put((byte) version);
			// Counts down the frames still to come, for example 1 then 0 for two frames.
			buf.put((byte) (packages - 1 - i));
			buf.putUnsignedInt(commandId);
			buf.putUnsignedInt(sequenceId);
			buf.putUnsignedInt(gameId);
			buf.putUnsignedInt(gatewayId);
			buf.put(data, offset, length);
			buf.putShort(resv);
			// resv and checkSum are written exactly as held in the fields; nothing here computes
			// them.
			buf.putUnsignedShort(checkSum);
			// flip sets the limit to the bytes written and the position to 0, so the buffer is
			// read from its start.
			buf.flip();
			list.add(buf);
		}
		return list;
	}

	@Override
	public String toString() {
		return "PDUMessage[commandId=0x" + Long.toHexString(commandId) + ", sequenceId=" + sequenceId + ", gameId=" + gameId
				+ ", gatewayId=" + gatewayId + ", version=" + version + ", bodyLength=" + (body == null ? 0 : body.length) + "]";
	}
}
