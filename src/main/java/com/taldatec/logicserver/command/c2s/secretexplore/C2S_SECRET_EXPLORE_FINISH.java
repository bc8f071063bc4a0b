/*
 * Ends a secret-explore chapter battle and sends a SecretExploreFinishReturn that wraps a
 * ChapterFinishReturn. The pending ChallengeInfo for the chapter is looked up in the player's
 * challenge map, and the client's battle end is settled against its BattleInfo. The modular then
 * applies the result using the battle's star level. On success the reply adds the explore change
 * info and the challenge's first-drop goods as target rewards, after which every pending challenge
 * is cleared and this one is released.
 */
package com.taldatec.logicserver.command.c2s.secretexplore;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.secretexplore.SecretExplore;
import com.taldatec.logicserver.modular.secretexplore.SecretExploreModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 秘境探测关卡结束
 */
@Cmd(C2S_CommandEnum.C2S_SECRET_EXPLORE_FINISH)
public class C2S_SECRET_EXPLORE_FINISH extends RequestCommand<GamePlayer,SecretExploreModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, SecretExploreModular secretExploreModular) throws Exception {
        C2S_Protocol.ChapterFinish chapterFinish = C2S_Protocol.ChapterFinish.parseFrom(msg.getBody());
          int chapterId = chapterFinish.getLevelId();
        S2C_Protocol.ChapterFinishReturn.Builder chapterFinishReturn = S2C_Protocol.ChapterFinishReturn.newBuilder();
        // The map is reached through the player's secretExploreInfoModular field, not the modular
        // parameter; a missing entry is answered with CHAPTER_ERROR and no battle result.
        ChallengeInfo challengeInfo = entry.secretExploreInfoModular.getChallengeInfoMap().get(chapterId);
        if(challengeInfo == null)
        {
            chapterFinishReturn.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN.getId(),S2C_Protocol.SecretExploreFinishReturn.newBuilder().setFinishReturn(chapterFinishReturn).build(), entry);
            MessageHelper.sendMessage(entry.session,message);
            return;
        }
        chapterFinishReturn.setBattleEndReturn(BattleUtil.battleEnd(challengeInfo.getBattleInfo(),chapterFinish.getBattleEnd()));
        // The star level is narrowed to byte, so values outside -128 to 127 would wrap; a null
        // SecretExplore means the modular refused the finish.
        SecretExplore secretExplore = secretExploreModular.challengeFinish(chapterId,(byte)challengeInfo.getBattleInfo().getStarLevel());
        if(secretExplore == null)
        {
            // This error reply still carries the battle end result that was set above.
            chapterFinishReturn.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN.getId(),S2C_Protocol.SecretExploreFinishReturn.newBuilder().setFinishReturn(chapterFinishReturn).build(), entry);
            MessageHelper.sendMessage(entry.session,message);
            return;
        }
        chapterFinishReturn.setReturnCode(ErrorCodeDefData.SUCCESS);
        chapterFinishReturn.setChangeInfo(secretExploreModular.getSecretExploreInfoMsg(secretExplore));
        S2C_Protocol.SecretExploreFinishReturn.Builder secretExploreFinishReturn = S2C_Protocol.SecretExploreFinishReturn.newBuilder();
        secretExploreFinishReturn.setFinishReturn(chapterFinishReturn);

        // First-drop goods are appended in list order, skipping a null or empty list and any null
        // entries.
        if(challengeInfo.getAllFirstDropGoods() != null && challengeInfo.getAllFirstDropGoods().size() > 0)
        {
            for(ChangeInfo changeInfo : challengeInfo.getAllFirstDropGoods())
            {
                if(changeInfo == null)
                {
                    continue;
                }
                secretExploreFinishReturn.addAllTargetRewards(changeInfo.getGoodInfoMsgList());
            }
        }
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN.getId(),secretExploreFinishReturn.build(), entry);
        MessageHelper.sendMessage(entry.session,message);
        // Clearing and release come after the reply is built, because the reply reads the
        // challenge's drop lists. clear() removes the pending challenge of every chapter, while
        // the error paths above leave the map untouched.
        entry.secretExploreInfoModular.getChallengeInfoMap().clear();
        challengeInfo.release();
    }
}
