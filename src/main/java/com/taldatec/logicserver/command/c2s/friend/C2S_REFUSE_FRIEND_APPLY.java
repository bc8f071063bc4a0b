/*
 * Refuses a pending friend application. exec decodes the applicant's player id and asks
 * FriendModular.deleteApply to drop that application. It tells the client only about failures.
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
 * 拒绝好友
 **/
@Cmd(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY)
public class C2S_REFUSE_FRIEND_APPLY extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        C2S_Protocol.RefuseFriendApply ret=C2S_Protocol.RefuseFriendApply.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        // The applicant id is taken straight from the message and passed to deleteApply without
        // any check here.
        int result=moudlar.deleteApply(roleId);
        // Negative codes are returned to the client as an error message; otherwise nothing is sent
        // from this handler.
        if(result<0){
            IMessage msg=MessageHelper.buildQueueErrorRepMessage(result,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,msg);
            return;
        }
	}
}
