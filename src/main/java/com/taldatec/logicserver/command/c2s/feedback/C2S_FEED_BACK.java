/*
 * Records free-text feedback from the client. exec decodes the content and writes it to the logger
 * named FEED_BACK, sending nothing back to the client.
 */
package com.taldatec.logicserver.command.c2s.feedback;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端反馈数据
 **/
@Cmd(C2S_CommandEnum.C2S_FEED_BACK)
public class C2S_FEED_BACK extends RequestCommand<GamePlayer,UserModular>{
	@Override
	public void exec(IoSession session,IMessage message,GamePlayer gamePlayer,UserModular modular) throws Exception{
        C2S_Protocol.FeedBack ret=C2S_Protocol.FeedBack.parseFrom(message.getBody());
        String content=ret.getContent();
        // The logger is looked up by the name FEED_BACK rather than by class, so logging
        // configuration can route feedback to its own output. Every entry is written at error
        // level regardless of content.
        Logger FEED_BACK=LoggerFactory.getLogger("FEED_BACK");
        FEED_BACK.error(content);
	}
}
