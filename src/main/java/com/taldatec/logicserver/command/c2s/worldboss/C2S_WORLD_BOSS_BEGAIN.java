/*
 * Starts a world boss battle. The body is parsed as a BattleBegain message and passed, with the
 * player, to WorldBossModular.battleBegain, which decides what follows.
 */
package com.taldatec.logicserver.command.c2s.worldboss;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.worldboss.WorldBossModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_WORLD_BOSS_BEGAIN)
public class C2S_WORLD_BOSS_BEGAIN extends RequestCommand<GamePlayer, WorldBossModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WorldBossModular modular) throws Exception {
        // parseFrom throws on a malformed body, so battleBegain is reached only with a decoded
        // message.
        C2S_Protocol.BattleBegain battleBegain = C2S_Protocol.BattleBegain.parseFrom(message.getBody());
        modular.battleBegain(gamePlayer, battleBegain);
    }

}
