/*
 * Sweeps a chapter level a requested number of times and replies with the drops of each run.
 * ChapterModular.challengeBegain is called with the run count and sweep flag true. A stamina check
 * for the level follows, and roleExorcismModular.findBoss() must return false. Then
 * challengeFinish settles the level with one star, and the level's challenge info supplies the
 * per-run drops.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN)
public class C2S_CHAPTER_SWEEP_BEGAIN extends RequestCommand<GamePlayer, ChapterModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		C2S_Protocol.ChapterSweep req = C2S_Protocol.ChapterSweep.parseFrom(message.getBody());
		int levelId = req.getLevelId();
		int times = req.getTimes();
		BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer);
		// If the begin step fails, the reply carries that code alone and the command returns
		// before any stamina check.
		int returnCode = module.challengeBegain(levelId, battleInfo,times, true);
		S2C_Protocol.ChapterSweepReturn.Builder builder = S2C_Protocol.ChapterSweepReturn.newBuilder();
		if(returnCode != ErrorCodeDefData.SUCCESS){
			builder.setReturnCode(returnCode);
			IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(),builder.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMesage);
			return ;
		}

		// The stamina check is a POWER delete under the normal chapter play type, costing the
		// level's StaminaCost times 1; the code it returns is compared with SUCCESS below.
		returnCode = BalanceModular.checkCondition(gamePlayer, gamePlayer.balanceModular
				.createFinanceBalance(EPlayType.NormalChapter, ActionType.DELETE, FinanceType.POWER, ((LevelInfoDefData) LevelInfoDefDataManager.getInstance().getDefData(levelId)).StaminaCost * 1)
		);

		// A failed check or a found boss takes the else branch; only success with no boss sets the
		// code and falls through.
		if(returnCode == ErrorCodeDefData.SUCCESS && !gamePlayer.roleExorcismModular.findBoss()){
			builder.setReturnCode(returnCode);
		}else {
			//体力校验失败或出现Boss时返回失败码
			builder.setReturnCode(2);
			IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(),builder.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMesage);
			// The challenge info left for this level is fetched before the map is cleared, so it
			// can still be released; it may be null, hence the check.
			ChallengeInfo pendingInfo = module.getChallengeInfo(levelId);
			gamePlayer.chapterInfoModular.getChallengeInfoMap().clear();
			if(pendingInfo != null){
				pendingInfo.release();
			}
			return;
		}
		// This is kept in a local so its run count and drops can still be read after
		// challengeFinish.
		ChallengeInfo challengeInfo = module.getChallengeInfo(levelId);
		
		// A sweep passes star level 1; a null result sends the chapter error code and returns.
		if(module.challengeFinish(levelId, (byte)1) == null){
			builder.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR); // 系统失败 作为code
			IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(),builder.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMesage);
			return;
		}
		
		builder.setTimes(challengeInfo.getTimes());
		builder.setChangeInfo(module.getChapterInfoMsg(module.getChapter(levelId)));
		// Runs are numbered from 1 to getTimes(). The normal, boss and monster drops of one run
		// are merged into one preview, so 3 runs give 3 normalDrop entries. First-win drops are
		// not listed.
		for(int i = 1; i <= challengeInfo.getTimes(); i +=1){
			List<ChangeInfo> normalReward = challengeInfo.getAllNormalDropGoods(i);
			List<ChangeInfo> bossReward = challengeInfo.getAllBossDropGoods(i);
			List<ChangeInfo> monsterDrop = challengeInfo.getAllMonsterDropGoods(i);
			
			S2C_Protocol.DecomposeRolePreview.Builder normalRewardBuilder = S2C_Protocol.DecomposeRolePreview.newBuilder();
			
			if(normalReward != null && normalReward.size()>0){
				for(ChangeInfo changeInfo : normalReward){
					if(changeInfo != null){
						normalRewardBuilder.addAllPreview(changeInfo.getGoodInfoMsgList());
					}
				}
			}
			
			if(bossReward != null && bossReward.size()>0){
				for(ChangeInfo changeInfo : bossReward){
					if(changeInfo != null){
						normalRewardBuilder.addAllPreview(changeInfo.getGoodInfoMsgList());
					}
				}
			}
			
			if(monsterDrop != null && monsterDrop.size()>0){
				for(ChangeInfo changeInfo : monsterDrop){
					if(changeInfo != null){
						normalRewardBuilder.addAllPreview(changeInfo.getGoodInfoMsgList());
					}
				}
			}
			
			builder.addNormalDrop(normalRewardBuilder);
		}
		
		IMessage returnMesage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(),builder.build(), gamePlayer);
		MessageHelper.sendMessage(session, returnMesage);
		
		// As after a fought finish, the whole challenge map is cleared and the challenge info
		// released once the reply is sent.
		gamePlayer.chapterInfoModular.getChallengeInfoMap().clear();
		challengeInfo.release();
	}

}
