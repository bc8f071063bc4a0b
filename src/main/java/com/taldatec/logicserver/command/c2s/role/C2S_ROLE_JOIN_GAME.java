/*
 * Handles a role's request to join the game. It parses the user id, role id and client MAC from a
 * RoleJoinGame message. When the user id differs from the one already on the player, it replies
 * with ROLE_ERROR_USER_INFO_ERROR; otherwise it passes everything to the static
 * RoleModular.requestJoinGame.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * descr: 角色 请求加入游戏
 */
@Cmd(C2S_CommandEnum.C2S_ROLE_JOIN_GAME)
public class C2S_ROLE_JOIN_GAME extends RequestCommand<GamePlayer, RoleModular> {
    @Override
    public void exec(IoSession s, IMessage message, GamePlayer player, RoleModular modular) throws Exception {
        C2S_Protocol.RoleJoinGame msg = C2S_Protocol.RoleJoinGame.parseFrom(message.getBody());
        long userId = msg.getUserId();
        long roleId = msg.getRoleId();
        String clientMac =msg.getClientMac();
        logger.info("!!!clientMac:"+clientMac);
        // Only the user bound to this player may join; on a mismatch the client gets the error
        // reply and exec returns before requestJoinGame is reached.
        if(player.userId!=userId){
            IMessage errorMessage= MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.ROLE_ERROR_USER_INFO_ERROR,player);
            MessageHelper.sendMessage(player.session,errorMessage);
            return;
        }


        int userType = player.userType;
        // The user type is taken from the session's player, while the role id and MAC come from
        // the message.
        RoleModular.requestJoinGame(player, userType,1,1, roleId,clientMac);
    }
}
