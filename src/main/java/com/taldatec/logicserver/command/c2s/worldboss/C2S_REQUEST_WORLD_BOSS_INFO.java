/*
 * Answers a request for world boss info with two sends in order: the world boss info, then the
 * battle history. The request body is never read.
 */
package com.taldatec.logicserver.command.c2s.worldboss;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.worldboss.WorldBossModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_INFO)
public class C2S_REQUEST_WORLD_BOSS_INFO extends RequestCommand<GamePlayer, WorldBossModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WorldBossModular modular) throws Exception {
        // null is passed as the second argument, as in the role world boss info request.
        modular.sendWorldBossInfo(gamePlayer, null);
        modular.sendWorldBossBattleHistoryMsg(gamePlayer);
    }

}
