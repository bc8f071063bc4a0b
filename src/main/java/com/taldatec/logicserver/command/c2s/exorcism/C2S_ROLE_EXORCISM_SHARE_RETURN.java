/*
 * Handles a player's confirm on an exorcism share prompt by parsing RoleExorcismShareReturn and
 * passing its guid, with the player, to ExorcismModular.bossShare.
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
 * Function: 点击确定协议
 */
@Cmd(C2S_CommandEnum.C2S_ROLE_EXORCISM_SHARE_RETURN)
public class C2S_ROLE_EXORCISM_SHARE_RETURN extends RequestCommand<GamePlayer, ExorcismModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
            throws Exception {

        C2S_Protocol.RoleExorcismShareReturn roleExorcismShareReturn = C2S_Protocol.RoleExorcismShareReturn.parseFrom(message.getBody());
        // The guid picks which boss is shared; any reply to the client comes from bossShare.
        modular.bossShare(gamePlayer, roleExorcismShareReturn.getGuid());
    }
}
