/*
 * Deletes a friend. exec decodes the friend's player id, passes it to FriendModular.reliefRelation
 * to dissolve the relation, and replies only when that call returns an error.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
* 删除好友
**/
@Cmd(C2S_CommandEnum.C2S_DELETE_FRIEND)
public class C2S_DELETE_FRIEND extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        C2S_Protocol.DeleteFriend ret=C2S_Protocol.DeleteFriend.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        // The id is used as decoded, with no check here for zero or for the caller's own id.
        int resultCode=moudlar.reliefRelation(roleId);
        // A negative result is sent back as an error message; any other value ends the handler
        // without a reply.
        if(resultCode<0){
            IMessage rep=MessageHelper.buildQueueErrorRepMessage(resultCode,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,rep);
            return;
        }
	}
}
