/*
 * Sends the detailed social profile of another player to the caller. exec decodes the target id
 * and looks that player up in the shared player context. It builds a SocialityRole message from
 * the result and replies only when a message could be built.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
*请求好友的详细信息
*/
public class C2S_REQUEST_PLAYER_INFO extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception {
        C2S_Protocol.RequestPlayerInfo ret=C2S_Protocol.RequestPlayerInfo.parseFrom(message.getBody());
        //被请求的好友ID
        long roleId=ret.getPlayerId();
        // The lookup goes through the application-wide player context rather than the friend
        // modular, so any player id can be queried; the result is cast to GamePlayer.
        GamePlayer other=(GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
        S2C_Protocol.SocialityRole.Builder  builder= SceneRoleProducer.getSocialityRoleMsg(other);
        // When getSocialityRoleMsg returns null, no reply is sent at all, so the client receives
        // neither data nor an error code.
        if(builder!=null){
            IMessage msg=MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SOCIALITY_ROLE.getId(),builder.build(),gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,msg);
        }
	}
}
