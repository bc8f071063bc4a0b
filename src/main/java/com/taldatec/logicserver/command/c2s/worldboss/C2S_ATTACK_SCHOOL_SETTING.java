/*
 * Handles the client request that sets the attack choice for the role boss: the body is decoded as
 * one int and passed to RoleBossModular.setAttackChoose, and the int it returns goes back
 * unchanged as the result of the reply.
 */
package com.taldatec.logicserver.command.c2s.worldboss;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.roleboss.RoleBossModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ATTACK_SCHOOL_SETTING)
public class C2S_ATTACK_SCHOOL_SETTING extends RequestCommand<GamePlayer, RoleBossModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, RoleBossModular modular) throws Exception {
        // parseFrom throws on a malformed body, so exec ends before any reply is built or sent.
        C2S_Protocol.IntValue intValue = C2S_Protocol.IntValue.parseFrom(message.getBody());
        int retValue = modular.setAttackChoose(intValue.getIntValue());
        IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ATTACK_SCHOOL_SETTING_RETURN.getId(), retValue, gamePlayer);
        // The reply goes out on gamePlayer.session, not on the session argument.
        MessageHelper.sendMessage(gamePlayer.session, msg);
    }

}
