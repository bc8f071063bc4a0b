/*
 * Answers a request for free world boss battle info by delegating to
 * WorldBossModular.sendWorldBossFreeInfoMsg. The request body is ignored.
 */
package com.taldatec.logicserver.command.c2s.worldboss;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.worldboss.WorldBossModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_FREE_BATTLE_INFO)
public class C2S_REQUEST_WORLD_BOSS_FREE_BATTLE_INFO extends RequestCommand<GamePlayer, WorldBossModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WorldBossModular modular) throws Exception {
        // The @Cmd annotation above binds this handler to its command id; the handler sends
        // nothing of its own.
        modular.sendWorldBossFreeInfoMsg(gamePlayer);
    }

}
