/*
 * Ends a fought chapter battle. The challenge info for the level is looked up in the player's
 * challenge-info map, and its BattleInfo and the client's battle end data go to
 * BattleUtil.battleEnd. ChapterModular.challengeFinish then settles the level with the star level
 * taken from that BattleInfo. The reply carries the battle end result and, on success, the changed
 * chapter info.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHAPTER_FINISH)
public class C2S_CHAPTER_FINISH extends RequestCommand<GamePlayer, ChapterModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		C2S_Protocol.ChapterFinish chapterFinish = C2S_Protocol.ChapterFinish.parseFrom(message.getBody());
		int levelId = chapterFinish.getLevelId(); // 关卡的layerId
		S2C_Protocol.ChapterFinishReturn.Builder returnMsg = S2C_Protocol.ChapterFinishReturn.newBuilder();

		ChallengeInfo challengeInfo = gamePlayer.chapterInfoModular.getChallengeInfoMap().get(levelId);
		// With no stored challenge info for this level, the reply is an error code with no battle
		// end data.
		if(challengeInfo == null){
			returnMsg.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
			IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(),returnMsg.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMesage);
			return;
		}

		returnMsg.setBattleEndReturn(BattleUtil.battleEnd(challengeInfo.getBattleInfo(), chapterFinish.getBattleEnd()));
		
		// The star level held in the BattleInfo is cast to byte for challengeFinish. A null
		// Chapter means the finish failed, and the reply then carries the error code along with
		// the battle end result already set.
		Chapter challengeFinish = module.challengeFinish(levelId, (byte)challengeInfo.getBattleInfo().getStarLevel());
		
		if(challengeFinish == null){
			returnMsg.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR ); // 系统失败 作为code
			IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(),returnMsg.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMesage);
			return;
		}
		
		returnMsg.setReturnCode(ErrorCodeDefData.SUCCESS);
		returnMsg.setChangeInfo(module.getChapterInfoMsg(challengeFinish));
		
		IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(),returnMsg.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, returnMesage);

		// 清除缓存数据
		gamePlayer.chapterInfoModular.getChallengeInfoMap().clear();
		// The whole map is cleared, not just this level, and only after the reply is sent; the
		// error paths above leave the map and the challenge info as they are.
		challengeInfo.release();
	}

}
