/*
 * Claims an exorcism daily reward. It reads the reward id, asks RoleExorcismModular.receiveReward
 * for a result code, and always answers with a queued result reply carrying that code, whether it
 * signals success or failure.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 请求领取降魔每日未击杀奖励
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_DAILY_REWARD_RECEIVE)
public class C2S_EXORCISM_DAILY_REWARD_RECEIVE extends RequestCommand<GamePlayer, RoleExorcismModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, RoleExorcismModular modular)
            throws Exception {

        C2S_Protocol.ExorcismDailyRewardReceive exorcismDailyRewardReceive = C2S_Protocol.ExorcismDailyRewardReceive.parseFrom(message.getBody());
        int rewardId = exorcismDailyRewardReceive.getRewardId();

        // Unlike the destiny command, the result is not checked here; any value, including
        // negative error codes, goes to the client as is.
        int result = modular.receiveReward(rewardId);

        // The reply uses the S2C_ROLE_EXORCISM_DAILY_RETURN command id so the client can match it
        // to this claim.
        IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_DAILY_RETURN.getId(), result, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }

}
