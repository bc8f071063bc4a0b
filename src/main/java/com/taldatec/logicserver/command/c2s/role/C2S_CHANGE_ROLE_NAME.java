/*
 * Handles a client request to rename the player's role: the body is parsed as a string value and
 * passed, with the player, to the role module, which does the rename. Nothing is sent back from
 * here.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * descr: 请求更改名字
 */
@Cmd(C2S_CommandEnum.C2S_CHANGE_ROLE_NAME)
public class C2S_CHANGE_ROLE_NAME extends RequestCommand<GamePlayer, RoleModular> {
    @Override
    public void exec(IoSession ioSession, IMessage message,GamePlayer player, RoleModular roleModular) throws Exception {
        // The body must be one protobuf StringValue message; a malformed body makes parseFrom
        // throw, so exec ends before changeRoleName is reached.
        C2S_Protocol.StringValue stringValue=C2S_Protocol.StringValue.parseFrom(message.getBody());
        roleModular.changeRoleName(player,stringValue.getStringValue());

    }
}
