/*
 * Handles a client request for the list of roles in its scene: the body is ignored and the work is
 * handed to SceneRoleProducer.sendCanSeeRoles for this player.
 */
package com.taldatec.logicserver.command.c2s.sceneroleinfo;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_QUEST_SCENE_ROLE_INFO_LIST)
public class C2S_QUEST_SCENE_ROLE_INFO_LIST extends RequestCommand<GamePlayer,RoleModular> {
    @Override
    public void exec(IoSession session,IMessage message, GamePlayer player, RoleModular modular) throws Exception {
        // Which roles the player can see, and the reply itself, are decided inside
        // SceneRoleProducer from the player alone.
        SceneRoleProducer.sendCanSeeRoles(player);
    }
}
