/*
 * Answers a client request to sync offline chat messages by calling ChatModular.synChat, without
 * reading the request body.
 */
package com.taldatec.logicserver.command.c2s.chat;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.chat.ChatModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 *请求同步离线聊天信息
 */
@Cmd(C2S_CommandEnum.C2S_SYN_OFFLIEN_CHAT)
public class C2S_SYN_OFFLINE_CHAT extends RequestCommand<GamePlayer, ChatModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ChatModular modular) throws Exception {
        // Any reply to the client comes from synChat; this command sends nothing itself.
        modular.synChat();
    }
}
