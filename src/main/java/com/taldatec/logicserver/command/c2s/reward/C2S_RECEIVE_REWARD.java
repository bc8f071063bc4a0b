/*
 * Handles the client's reward-claim request. The reward id from the parsed body goes to
 * RoleRewardModular.receiveReward, and the code it returns is sent straight back on the player's
 * own session as S2C_RECEIVE_REWARD_RETURN.
 */
package com.taldatec.logicserver.command.c2s.reward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RECEIVE_REWARD)
public class C2S_RECEIVE_REWARD extends RequestCommand<GamePlayer, RoleRewardModular>
{
    @Override
    public void exec(IoSession session, IMessage messageData, GamePlayer player, RoleRewardModular MODULE) throws Exception
    {
        // parseFrom throws on a malformed body, and the exception leaves exec before any reply is
        // sent.
        C2S_Protocol.ReceiveReward req = C2S_Protocol.ReceiveReward.parseFrom(messageData.getBody());

        int resultCode = MODULE.receiveReward(req.getRewardId());

        // Only the integer result code is sent; no payload body is built.
        IMessage responseMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN.getId(),resultCode
                ,player);
        MessageHelper.sendMessage(player.session,responseMessage);
    }
}
