/*
 * Claims the energy reward attached to a given friend. exec decodes that friend's player id, calls
 * FriendModular.rewardEnergy, and notifies the client only when the call fails.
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
 * 领取赠送体力奖励
 **/
@Cmd(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD)
public class C2S_DRAW_ENERGY_REWARD extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular moudlar) throws Exception{
        C2S_Protocol.DrawEnergyReward ret=C2S_Protocol.DrawEnergyReward.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        // The friend's id selects whose gift is claimed; this handler passes it through without
        // validating it.
        int errorCode=moudlar.rewardEnergy(roleId);
        // Only a negative code produces a reply, as an error message; success or zero returns here
        // without sending anything.
        if(errorCode<0){
            IMessage errorMsg=MessageHelper.buildQueueErrorRepMessage(errorCode,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,errorMsg);
            return;
        }
	}
}
