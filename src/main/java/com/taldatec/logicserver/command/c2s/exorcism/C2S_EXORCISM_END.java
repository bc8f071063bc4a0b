/*
 * Ends an exorcism battle by parsing the body as an ArenaEnd message and passing its guid and
 * battle-end data to ExorcismModular.battleEnd.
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
 * Function: 客户端降魔结束协议
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_END)
public class C2S_EXORCISM_END extends RequestCommand<GamePlayer, ExorcismModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
            throws Exception {

        C2S_Protocol.ArenaEnd arenaEnd = C2S_Protocol.ArenaEnd.parseFrom(message.getBody());
        // The guid identifies which battle is ending; any reply to the client is produced by
        // battleEnd.
        modular.battleEnd(gamePlayer, arenaEnd.getGuid(), arenaEnd.getBattleEnd());
    }
}
