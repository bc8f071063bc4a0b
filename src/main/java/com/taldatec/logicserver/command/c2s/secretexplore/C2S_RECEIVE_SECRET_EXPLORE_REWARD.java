/*
 * Handles a client request to claim the secret-explore reward of one chapter. The chapter id is
 * parsed from the ChapterReward body, and the modular decides the result code. Only that code is
 * sent back to the player, under the matching return command.
 */
package com.taldatec.logicserver.command.c2s.secretexplore;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.secretexplore.SecretExploreModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 领取秘境探测奖励
 */
@Cmd(C2S_CommandEnum.C2S_RECEIVE_SECRET_EXPLORE_REWARD)
public class C2S_RECEIVE_SECRET_EXPLORE_REWARD extends RequestCommand<GamePlayer,SecretExploreModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, SecretExploreModular secretExploreModular) throws Exception {
        C2S_Protocol.ChapterReward chapterReward = C2S_Protocol.ChapterReward.parseFrom(msg.getBody());
        int chapterId = chapterReward.getLevelId();
        // The chapter id travels in the protocol's levelId field, and every outcome, success or
        // failure, reaches the client only as this integer code.
        int returnCode = secretExploreModular.receiveSecretExploreReward(chapterId);
        IMessage message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_RECEIVE_SECRET_EXPLORE_REWARD_RETURN.getId(),returnCode, entry);
        MessageHelper.sendMessage(entry.session,message);
    }
}
