/*
 * Gives MINA a new EratingDecoder for each session and returns null for the encoder, so this codec
 * only frames inbound data.
 */
package com.taldatec.invoke.erating;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class EratingCodecFactory implements ProtocolCodecFactory
{
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception
    {
        return new EratingDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception
    {
        return null;
    }

}
