/*
 * Handles a client request to create a role: it reads the requested name and occupation from a
 * CreateRole message, stores the occupation on the player, and calls the static
 * RoleModular.createRole with the player's user type.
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

@Cmd(C2S_CommandEnum.C2S_CREATE_ROLE)
public class C2S_CREATE_ROLE extends RequestCommand<GamePlayer, RoleModular> {

    @Override
    public void exec(IoSession s, IMessage message, GamePlayer player, RoleModular modular) throws Exception {
        C2S_Protocol.CreateRole createRole = C2S_Protocol.CreateRole.parseFrom(message.getBody());

        createRole.getUserId();
        String roleName = createRole.getRoleName();

        // The user type comes from the player already bound to this session, not from the message.
        int userType = player.userType;
        int occupation = createRole.getOccupation();
        // The occupation is written to the player before createRole runs, so it stays set on the
        // player even if creation throws.
        player.occupation=occupation;
        RoleModular.createRole(player, roleName, occupation, userType);
    }
}
