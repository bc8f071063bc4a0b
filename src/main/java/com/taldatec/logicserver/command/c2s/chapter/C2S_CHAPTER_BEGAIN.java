/*
 * Starts a chapter level battle and replies with the battle start data plus the level's drop
 * lists. The client's level id is mapped to a stage id, whose stage type decides whether tower
 * attribute fixes load. A BattleInfo built for the player is turned into the battle start data and
 * then passed to ChapterModular.challengeBegain. On success the drop lists read back from the
 * level's challenge info are added to the reply; on failure only the code and the battle start
 * data go back.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHAPTER_BEGAIN)
public class C2S_CHAPTER_BEGAIN extends RequestCommand<GamePlayer, ChapterModular> {

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer gamePlayer, ChapterModular module) throws Exception {
		C2S_Protocol.ChapterBegain req = C2S_Protocol.ChapterBegain.parseFrom(message.getBody());
		int levelInfoId = req.getLevelId();
		// The request carries a level info id; the stage definition, and with it the stage type,
		// is reached through the level-to-stage id map.
		int stageId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(levelInfoId);
		StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
		EStageType stageType = stageDefData.StageType;
		
		S2C_Protocol.ChapterBegainReturn.Builder returnMsg = S2C_Protocol.ChapterBegainReturn.newBuilder();
		
		BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer);
		// Tower stages load attribute fixes before the battle begins, so the fix is in place when
		// the battle start data is built. A tower not yet open has no fixes; challengeBegain refuses it.
		if(stageType == EStageType.Tower && gamePlayer.towerModular.getTower() != null){
			//爬塔战斗需要加载属性修正
			gamePlayer.cardModular.installAttributeFix();
		}
		// Battle start data is built before challengeBegain runs, so even a failed start reply
		// carries it.
		returnMsg.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, req.getBattleBegain().getBattleID(), null));

		// A count of 1 and sweep flag false mark a single fought run; the sweep command passes the
		// requested count and true instead.
		int result = module.challengeBegain(levelInfoId, battleInfo, 1,false); // 开始战
		returnMsg.setReturnCode(result);
		if(result != ErrorCodeDefData.SUCCESS){
			IMessage returnMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN.getId(),returnMsg.build(),gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, returnMessage);
			return;
		}
		
		// The challenge info is read back by the same level id that challengeBegain was given.
		ChallengeInfo challengeInfo = module.getChallengeInfo(levelInfoId);
		List<ChangeInfo> normalReward = challengeInfo.getAllNormalDropGoods();
		List<ChangeInfo> bossReward = challengeInfo.getAllBossDropGoods();
		List<ChangeInfo> monsterDrop = challengeInfo.getAllMonsterDropGoods();
		List<ChangeInfo> firstWinDrop = challengeInfo.getAllFirstDropGoods();
		
		// All four lists are flattened the same way: the goods messages of every non-null
		// ChangeInfo are appended to the matching repeated field, and a null or empty list adds
		// nothing. For example, two normal ChangeInfos with 2 and 3 goods give 5 normal reward
		// entries.
		if(normalReward != null && normalReward.size()>0){
			for(ChangeInfo changeInfo : normalReward){
				if(changeInfo != null){
					returnMsg.addAllNormalReward(changeInfo.getGoodInfoMsgList());
				}
			}
		}
		
		if(bossReward != null && bossReward.size() > 0){
			for(ChangeInfo changeInfo : bossReward){
				if(changeInfo != null){
					returnMsg.addAllBossDrop(changeInfo.getGoodInfoMsgList());
				}
			}
		}
		
		if(monsterDrop !=null && monsterDrop.size() > 0){
			for(ChangeInfo changeInfo : monsterDrop){
				if(changeInfo != null ){
					returnMsg.addAllMonsterDrop(changeInfo.getGoodInfoMsgList());
				}
			}
		}
		
		if(firstWinDrop != null && firstWinDrop.size() > 0){
			for(ChangeInfo changeInfo : firstWinDrop){
				if(changeInfo != null){
					returnMsg.addAllFirstWinDrop(changeInfo.getGoodInfoMsgList());
				}
			}
		}
		IMessage returnMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN.getId(),returnMsg.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, returnMessage);
	}

}
