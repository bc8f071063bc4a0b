/*
 * Handles a client request for a random role name: the body is read as an IntValue holding the
 * occupation, and name generation is delegated, with the player, to the invoker fetched from
 * SpringContextHolder.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GET_RANDOM_ROLE_NAME)
public class C2S_GET_RANDOM_ROLE_NAME extends RequestCommand<GamePlayer, RoleModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer player, RoleModular modular) throws Exception {
    	C2S_Protocol.IntValue occupationMsg = C2S_Protocol.IntValue.parseFrom(message.getBody());
        // exec itself sends no reply; whatever answer the client gets has to come from
        // generateRoleName.
        SpringContextHolder.getEratingInvoker().generateRoleName(player, occupationMsg.getIntValue());
        
    }
}
