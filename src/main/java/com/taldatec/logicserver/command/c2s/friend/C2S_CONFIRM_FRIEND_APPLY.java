/*
 * Accepts a pending friend application. exec decodes the applicant's player id and asks
 * FriendModular.buildRelation to link the two players. It replies only if that call fails.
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
 * 确认好友申请
 **/
@Cmd(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY)
public class C2S_CONFIRM_FRIEND_APPLY extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        C2S_Protocol.ConfirmFriendApply ret=C2S_Protocol.ConfirmFriendApply.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        // The applicant id comes straight from the client message; this handler does not look up
        // the pending application itself.
        int resultCode=moudlar.buildRelation(roleId);
        // A negative result is sent back as an error message; otherwise the handler returns
        // without any reply.
        if(resultCode<0){
            IMessage rep=MessageHelper.buildQueueErrorRepMessage(resultCode,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,rep);
            return;
        }
	}
}
