/*
 * Sweeps the tower. It asks the tower modular for the stage ids to sweep and handles each distinct
 * id in first-seen order. For each stage it begins a chapter challenge and copies that challenge's
 * normal, boss, monster and first-win drops into a per-stage reward entry. It then finishes the
 * stage in the tower modular, adds its floor drops, and finishes the challenge. Every stage's
 * rewards reach the client in one TowerSweepInfo message, after which the player's challenge-info
 * map is cleared; an empty stage list gets an error reply instead.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(value = C2S_CommandEnum.C2S_TOWER_SWAP)
public class C2S_TOWER_SWAP extends RequestCommand<GamePlayer, TowerModular> 
{
	@Override
	public void exec(IoSession session, IMessage reqMessage, GamePlayer player , TowerModular towerModular) throws Exception
	{
		//获取要扫荡的关卡列表
		List<Integer> sweepLevelInfoIds = towerModular.calcSwapLevelInfoIdList();
		// With no stages to sweep the client receives TOWER_PRE_NO_PERFECT and no sweep message,
		// and nothing below runs.
		if(sweepLevelInfoIds.size() == 0)
		{
			IMessage errorMsg = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.TOWER_PRE_NO_PERFECT, player);
			MessageHelper.sendMessage(player.session, errorMsg);
			return;
		}
		//去重复
		LinkedHashSet<Integer> set =  new LinkedHashSet<Integer>(sweepLevelInfoIds);
		
		//扫荡关卡
		S2C_Protocol.TowerSweepInfo.Builder builder = S2C_Protocol.TowerSweepInfo.newBuilder();
		// Reward entries are appended in loop order, so the i-th entry of the sweep reward list
		// belongs to the i-th distinct stage.
		for(int levelInfoId : set)
		{
			//战斗部分
			BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
			// The challenge is begun before its info is read below, keeping the begin, read drops,
			// finish order for every stage.
			player.chapterModular.challengeBegain(levelInfoId, battleInfo, 1, false);
			S2C_Protocol.SweepReward.Builder rewardBuilder = S2C_Protocol.SweepReward.newBuilder();
			
			//掉落部分
			ChallengeInfo info = player.chapterModular.getChallengeInfo(levelInfoId);
			//掉落品分类发放，王 小 首
			List<ChangeInfo> normalRewardInfo = info.getAllNormalDropGoods();
			List<ChangeInfo> bossDropGoodsInfo = info.getAllBossDropGoods();
			List<ChangeInfo> monsterDropGoodsInfo = info.getAllMonsterDropGoods();
			List<ChangeInfo> firstDropGoodsInfo = info.getAllFirstDropGoods();
			// Each of the four lists may be null or empty and may contain null entries, all of
			// which are skipped; a stage without drops still adds an empty reward entry.
			if(normalRewardInfo != null && normalRewardInfo.size() > 0)
			{
				for(ChangeInfo c:normalRewardInfo)
				{
					if(c == null) continue;
					rewardBuilder.addAllNormalReward(c.getGoodInfoMsgList());
				}
			}
			
			if(bossDropGoodsInfo != null && bossDropGoodsInfo.size() > 0)
			{
				for(ChangeInfo c:bossDropGoodsInfo)
				{
					if(c == null) continue;
					rewardBuilder.addAllBossDrop(c.getGoodInfoMsgList());
				}
			}
			
			if(monsterDropGoodsInfo != null && monsterDropGoodsInfo.size() > 0)
			{
				for(ChangeInfo c:monsterDropGoodsInfo)
				{
					if(c == null) continue;
					rewardBuilder.addAllMonsterDrop(c.getGoodInfoMsgList());
				}
			}
			
			if(firstDropGoodsInfo != null && firstDropGoodsInfo.size() > 0)
			{
				for(ChangeInfo c:firstDropGoodsInfo)
				{
					if(c == null) continue;
					rewardBuilder.addAllFirstWinDrop(c.getGoodInfoMsgList());
				}
			}
			// Added before finishStage, so the floor drops collected next are not part of this
			// per-stage entry.
			builder.addSweepRewardList(rewardBuilder);
			
			// Floor drops go into the message-level drop info list, which accumulates across all
			// stages rather than per stage.
			List<DropGroup> floorDrop = towerModular.finishStage(levelInfoId, true, true);
			
			if(floorDrop.size() > 0)
			{
				List<ChangeInfo> addGoodsInfoList = new ArrayList<ChangeInfo>();
				for(DropGroup dropGroup : floorDrop )
				{
					addGoodsInfoList.addAll(dropGroup.getAllDropGoodsInfo());
				}
				for (ChangeInfo addGoodsInfo : addGoodsInfoList)
				{
					builder.addAllDropInfoList(addGoodsInfo.getGoodInfoMsgList());
				}
			}
			
			// The challenge is closed only after its drops have been copied and the floor drops
			// collected.
			player.chapterModular.challengeFinish(levelInfoId, (byte) 3);
		}
		
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_SWAP_INFO.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        
        // Clearing happens only on the sweep path, after the reply is sent; the early return for
        // an empty list leaves the map as it was.
        player.chapterInfoModular.getChallengeInfoMap().clear();
	}
}
