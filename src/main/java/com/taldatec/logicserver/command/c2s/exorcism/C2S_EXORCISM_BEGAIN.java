/*
 * Starts a boss fight by parsing an ExorcismBegain request and handing the whole parsed message,
 * with the player, to ExorcismModular.battleBegain.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 开始攻打boss
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_BEGAIN)
public class C2S_EXORCISM_BEGAIN extends RequestCommand<GamePlayer, ExorcismModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
            throws Exception {
        C2S_Protocol.ExorcismBegain exorcismBegain = C2S_Protocol.ExorcismBegain.parseFrom(message.getBody());
        // Validation and any reply to the client come from battleBegain; this command sends
        // nothing itself.
        modular.battleBegain(gamePlayer, exorcismBegain);
    }
}
