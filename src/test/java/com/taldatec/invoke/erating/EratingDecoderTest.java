/*
 * Checks that the erating decoder rebuilds whole frames from a byte stream that arrives in pieces.
 * Two messages are serialized with toData into one buffer, which is passed to the decoder in two
 * slices. Each frame that comes out is then read field by field and compared with the message that
 * made it. The decoder must keep the bytes cut off at the end of the first call until the next
 * one, and it must pass each frame on with its header in place.
 */
package com.taldatec.invoke.erating;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.jupiter.api.Test;

class EratingDecoderTest {

	@Test
	void decoderFramesWhatToDataWritesWithTheHeaderIntact() throws Exception {
		PDUMessage first = PDUMessage.createMessage(0x10003802L, 7, 101);
		first.body = PDUMessageUtil.getRenameRoleBody(5L, 6L, "role");
		PDUMessage second = PDUMessage.createMessage(0x10003119L, 7, 101, 4000000000L, (short) 2);
		second.body = new byte[] { 1, 2, 3 };

		// Auto-expand lets the buffer hold however many buffers toData returns.
		IoBuffer stream = IoBuffer.allocate(512).setAutoExpand(true);
		for (PDUMessage m : List.of(first, second)) {
			for (IoBuffer b : m.toData()) {
				stream.put(b);
			}
		}
		stream.flip();

		// The stream arrives cut in the middle of the first frame's header.
		ProtocolCodecSession session = new ProtocolCodecSession();
		// The transport is marked as not connectionless and fragmenting: a stream in which one
		// frame can be split across reads.
		session.setTransportMetadata(new DefaultTransportMetadata("mina", "tcp", false, true,
				InetSocketAddress.class, IoSessionConfig.class, Object.class));
		EratingDecoder decoder = new EratingDecoder();
		// Five bytes are the two-byte length and part of the header, so nothing can be decoded
		// yet.
		decoder.decode(session, stream.getSlice(0, 5), session.getDecoderOutput());
		assertEquals(0, session.getDecoderOutputQueue().size());
		decoder.decode(session, stream.getSlice(5, stream.limit() - 5), session.getDecoderOutput());
		assertEquals(2, session.getDecoderOutputQueue().size());

		for (PDUMessage sent : List.of(first, second)) {
			IoBuffer frame = (IoBuffer) session.getDecoderOutputQueue().poll();
			// The length counts the whole frame: the 20 header bytes read here, the body, and 4
			// trailing bytes. The three-byte body of the second message gives 27.
			assertEquals(24 + sent.body.length, frame.getUnsignedShort());
			assertEquals(sent.version, frame.getUnsigned());
			assertEquals(0, frame.getUnsigned());
			assertEquals(sent.commandId, frame.getUnsignedInt());
			assertEquals(sent.sequenceId, frame.getUnsignedInt());
			assertEquals(7, frame.getUnsignedInt());
			assertEquals(101, frame.getUnsignedInt());
			byte[] body = new byte[sent.body.length];
			frame.get(body);
			assertArrayEquals(sent.body, body);
			assertEquals(4, frame.remaining());
		}
	}
}
