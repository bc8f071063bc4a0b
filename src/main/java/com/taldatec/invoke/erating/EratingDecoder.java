/*
 * Splits an inbound byte stream into erating frames. Each frame starts with an unsigned two-byte
 * length that counts the whole frame, prefix included. Once that many bytes have accumulated, the
 * frame is copied into its own buffer and written downstream, where EratingClientHandler parses
 * it. Returning true makes CumulativeProtocolDecoder try again on the leftover bytes; returning
 * false keeps them until more data arrives.
 */
package com.taldatec.invoke.erating;

import org.apache.mina.core.buffer.AbstractIoBuffer;
import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class EratingDecoder extends CumulativeProtocolDecoder
{

	public static final int ERATING_PREFIX_LEN = 2;
	public static final int ERATING_MAX_DATA_LEN = 1024 * 1024 * 4;

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
	{
		// The length is only peeked here; if too few bytes are buffered, nothing is consumed.
		if (prefixedDataAvailable((AbstractIoBuffer) in, ERATING_PREFIX_LEN, ERATING_MAX_DATA_LEN))
		{
			// mark/reset rewinds past the length just read so the copied frame still begins with
			// its prefix, which the handler reads again. A prefix of 0x003C copies 60 bytes.
			in.mark();
			int totalLen = in.getUnsignedShort();
			in.reset();
			byte[] bytes = new byte[totalLen];
			in.get(bytes);
			// A fresh buffer is used so that downstream code does not share the accumulation
			// buffer, which the decoder keeps reusing.
			IoBuffer b = IoBuffer.allocate(bytes.length);
			b.put(bytes);
			b.flip();
			out.write(b);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reads the length at the current position with absolute gets, which leave the position
	 * unchanged. Only prefix widths 1, 2 and 4 are accepted.
	 */
	private boolean prefixedDataAvailable(AbstractIoBuffer in, int prefixLength, int maxDataLength)
	{
		if (in.remaining() < prefixLength)
		{
			return false;
		}

		int dataLength;
		switch (prefixLength)
		{
		case 1:
			dataLength = in.getUnsigned(in.position());
			break;
		case 2:
			dataLength = in.getUnsignedShort(in.position());
			break;
		case 4:
			dataLength = in.getInt(in.position());
			break;
		default:
			throw new IllegalArgumentException("prefixLength: " + prefixLength);
		}

		// A length smaller than the prefix itself, or above the cap, throws BufferDataException
		// instead of waiting for more data.
		if (dataLength < prefixLength || dataLength > maxDataLength)
		{
			throw new BufferDataException("dataLength: " + dataLength);
		}

		return in.remaining() >= dataLength;
	}

}
