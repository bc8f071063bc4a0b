/*
 * Records a role position reported by the client: a RolePositionInfo message supplies a scene id,
 * X and Z coordinates and a value R, which are stored through the role module's setRoleXZR.
 * Nothing is sent back.
 */
package com.taldatec.logicserver.command.c2s.sceneroleinfo;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROLE_POSITION_INFO)
public class C2S_ROLE_POSITION_INFO extends RequestCommand<GamePlayer, RoleModular> {
    @Override
    public void exec(IoSession s,IMessage message, GamePlayer player, RoleModular modular) throws Exception {
        C2S_Protocol.RolePositionInfo msg = C2S_Protocol.RolePositionInfo.parseFrom(message.getBody());
        // The body is parsed before this check, so a malformed body throws even without a module;
        // with a null module the update is dropped silently.
        if(modular==null){
            return;
        }
        // Arguments go in scene, X, Z, R order, matching the getters.
        modular.setRoleXZR(msg.getSceneId(), msg.getRoleX(),msg.getRoleZ(),msg.getRoleR());
    }
}
