/*
 * Gives energy to a friend. exec decodes the friend's player id, calls
 * FriendModular.presentEnergy, and sends an error message back only when the returned code is
 * negative.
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
  * 赠送好友体力
  */
@Cmd(C2S_CommandEnum.C2S_PRESENT_ENERGY)
public class C2S_PRESENT_ENERGY extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        C2S_Protocol.PresentEnergy ret=C2S_Protocol.PresentEnergy.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        // The target id reaches presentEnergy as decoded; no self or zero check is made in this
        // handler.
        int resultCode=moudlar.presentEnergy(roleId);
        // A negative code is echoed as an error message; zero or positive results end the handler
        // without a reply.
        if(resultCode<0){
            IMessage rep=MessageHelper.buildQueueErrorRepMessage(resultCode,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,rep);
            return;
        }
	}
}
