/*
 * Starts a secret-explore chapter battle and answers with one ChapterBegainReturn. A BattleInfo is
 * built for the player and its begin result is put into the reply first. The modular then checks
 * and records the challenge. On failure the reply carries only that battle result and the code. On
 * success it also lists the chapter's normal rewards, boss drops, monster drops and first-win
 * drops, taken from the chapter's ChallengeInfo.
 */
package com.taldatec.logicserver.command.c2s.secretexplore;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.secretexplore.SecretExploreModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 开始秘境探测关卡
 */
@Cmd(C2S_CommandEnum.C2S_SECRET_EXPLORE_BEGAIN)
public class C2S_SECRET_EXPLORE_BEGAIN extends RequestCommand<GamePlayer,SecretExploreModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, SecretExploreModular secretExploreModular) throws Exception {
        C2S_Protocol.ChapterBegain chapterBegain = C2S_Protocol.ChapterBegain.parseFrom(msg.getBody());
        int chapterId = chapterBegain.getLevelId();
        S2C_Protocol.ChapterBegainReturn.Builder chapterBegainReturn = S2C_Protocol.ChapterBegainReturn.newBuilder();
        BattleInfo battleInfo = BattleUtil.createBattleInfo(entry);
        // The battle begin result is worked out before challengeBegain decides anything, so a
        // failed start still returns it alongside the error code.
        chapterBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo,chapterBegain.getBattleBegain().getBattleID(),null));
        // The same BattleInfo is handed to the modular together with the chapter id, and the
        // returned code is copied into the reply for both outcomes.
        int returnCode = secretExploreModular.challengeBegain(chapterId,battleInfo,1);
        chapterBegainReturn.setReturnCode(returnCode);
        if(returnCode != ErrorCodeDefData.SUCCESS)
        {
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_BEGAIN_RETURN.getId(),chapterBegainReturn.build(), entry);
            MessageHelper.sendMessage(entry.session,message);
            return;
        }
        // Reached only on SUCCESS: the ChallengeInfo for this chapter is read back, and each of
        // its four drop lists is flattened into the matching repeated field of the reply.
        ChallengeInfo challengeInfo = secretExploreModular.getChallengeInfo(chapterId);
        List<ChangeInfo> normalRewardInfo = challengeInfo.getAllNormalDropGoods();
        List<ChangeInfo> bossDropGoodsInfo = challengeInfo.getAllBossDropGoods();
        List<ChangeInfo> monsterDropGoodsInfo = challengeInfo.getAllMonsterDropGoods();
        List<ChangeInfo> firstDropGoodsInfo = challengeInfo.getAllFirstDropGoods();
        // A null or empty list adds nothing and null entries are skipped; otherwise goods are
        // appended in list order, so entries holding 2 and 3 goods give 5 normal rewards in that
        // order.
        if(normalRewardInfo != null && normalRewardInfo.size() > 0)
        {
            for(ChangeInfo dropGoodsInfo : normalRewardInfo)
            {
                if(dropGoodsInfo == null)
                {
                    continue;
                }
                chapterBegainReturn.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
            }
        }
        if(bossDropGoodsInfo != null && bossDropGoodsInfo.size() > 0)
        {
            for(ChangeInfo dropGoodsInfo : bossDropGoodsInfo)
            {
                if(dropGoodsInfo == null)
                {
                    continue;
                }
                chapterBegainReturn.addAllBossDrop(dropGoodsInfo.getGoodInfoMsgList());
            }
        }
        if(monsterDropGoodsInfo != null && monsterDropGoodsInfo.size() > 0)
        {
            for(ChangeInfo dropGoodsInfo : monsterDropGoodsInfo)
            {
                if(dropGoodsInfo == null)
                {
                    continue;
                }
                chapterBegainReturn.addAllMonsterDrop(dropGoodsInfo.getGoodInfoMsgList());
            }
        }
        if(firstDropGoodsInfo != null && firstDropGoodsInfo.size() > 0)
        {
            for(ChangeInfo dropGoodsInfo : firstDropGoodsInfo)
            {
                if(dropGoodsInfo == null)
                {
                    continue;
                }
                chapterBegainReturn.addAllFirstWinDrop(dropGoodsInfo.getGoodInfoMsgList());
            }
        }
        // The success reply uses the same return command as the failure path, so the client tells
        // the two apart by returnCode.
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_BEGAIN_RETURN.getId(),chapterBegainReturn.build(), entry);
        MessageHelper.sendMessage(entry.session,message);
    }
}
