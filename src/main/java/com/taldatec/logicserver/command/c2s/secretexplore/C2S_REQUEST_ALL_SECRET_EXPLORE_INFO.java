/*
 * Handles a client request for all of the player's secret-explore data by handing the whole job to
 * the modular, which builds and sends the reply itself. The request body is never read, so any
 * payload is ignored.
 */
package com.taldatec.logicserver.command.c2s.secretexplore;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.secretexplore.SecretExploreModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求全部秘境探测信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_SECRET_EXPLORE_INFO)
public class C2S_REQUEST_ALL_SECRET_EXPLORE_INFO extends RequestCommand<GamePlayer, SecretExploreModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, SecretExploreModular secretExploreModular) throws Exception {
        secretExploreModular.sendAllSecretExploreInfo();
    }
}
