/*
 * Asks for a list of recommended friends. exec reads no request body and calls
 * FriendModular.recommend. It sends back an error message only when the returned code is negative.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求推荐好友列表
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST)
public class C2S_REQUEST_RECOMMEND_LIST extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        // Any zero or positive code ends the handler with no reply sent from here.
        int resultCode=moudlar.recommend();
        if(resultCode<0){
            IMessage rep=MessageHelper.buildQueueErrorRepMessage(resultCode,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,rep);
            return;
        }
	}
}
