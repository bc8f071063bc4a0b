/*
 * Holds one player's progress in a secret-explore chapter and runs that chapter's challenge flow.
 * The bean's startLevel byte stores earned stars as bits, which are mirrored in memory as a set of
 * star numbers. A challenge first passes canChallenge, which checks stamina and that not all stars
 * are earned. Then begain starts the ChallengeInfo and queues stamina-based coin, exp and drop
 * rewards. Finally, finish charges stamina, grants rewards for stars earned for the first time and
 * updates the rankings. The chest reward can be claimed once.
 */
package com.taldatec.logicserver.modular.secretexplore;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.secretexplore.SecretExploreBean;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.secretexploreleveldef.SecretExploreLevelDefData;
import com.taldatec.data.secretexploreleveldef.SecretExploreLevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.TypeFactory;

import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecretExplore extends BasePojo<SecretExploreBean> {
	private static final Logger logger = LoggerFactory
			.getLogger(SecretExplore.class);

	/**
	 * Star numbers from 1 to 3 already earned; they are decoded from the bean's bitmask and
	 * re-encoded into it whenever new stars are added.
	 */
	private Set<Byte> starInfo;// 首次通关奖励列表（已领取列表）

	public SecretExplore() {
		super(new SecretExploreBean());
	}

	public SecretExplore(SecretExploreBean chapterBean) {
		super(chapterBean);

		starInfo = parseStarInfo(chapterBean.getStartLevel());
	}

	// 按位解析星级，第i位为1表示获得第i星
	private Set<Byte> parseStarInfo(byte startLevel) {
		// Only the low three bits are read: startLevel 5 (binary 101) gives {1, 3}, while zero or
		// a negative byte yields an empty set.
		Set<Byte> starInfo = new TreeSet<Byte>();
		if (startLevel > 0) {
			for (byte i = 1; i <= 3; i++) {
				if (((byte) (startLevel & 1)) == 1) {
					starInfo.add(i);
				}
				startLevel >>= 1;
			}
		}
		return starInfo;
	}

	private byte buildStarInfo() {
		byte startLevel = 0;
		for (byte star : starInfo) {
			// Inverse of parseStarInfo: star n adds 2^(n-1), so {1, 3} gives 1 + 4 = 5, and the
			// compound assignment narrows the double back to a byte.
			startLevel += Math.pow(2, star - 1);
		}

		return startLevel;
	}

	public void begain(ChallengeInfo challengeInfo) {
		challengeInfo.challenge();

		SecretExploreLevelDefData secretExploreLevelDefData = SecretExploreLevelDefDataManager
				.getInstance().getDefData(challengeInfo.getChapterId());

		
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();

		// 按体力消耗折算金币和经验
		int staminaCoin =((LevelDefData) LevelDefDataManager.getInstance().getDefData(gamePlayer.roleModular.getLevel())).BattleCoin
				* secretExploreLevelDefData.StaminaCost;
		int staminaExp =((LevelDefData) LevelDefDataManager.getInstance().getDefData(gamePlayer.roleModular.getLevel())).BattleExp
				* secretExploreLevelDefData.StaminaCost;
		
		// Each reward is the per-level rate times the chapter's stamina cost, e.g. BattleCoin 10
		// and StaminaCost 6 give 60 coins; a zero product adds no reward.
		if(staminaCoin>0){
			challengeInfo
			.addNormalReward(
					gamePlayer,
					TypeFactory
							.createChangeInfo(
									EDropType.Coin,
									-1,
							 ((LevelDefData) LevelDefDataManager.getInstance().getDefData(gamePlayer.roleModular.getLevel())).BattleCoin
								 * secretExploreLevelDefData.StaminaCost, 1));
		}
		if(staminaExp>0){
			challengeInfo.addNormalReward(
					gamePlayer,
					TypeFactory
							.createChangeInfo(
									EDropType.Exp,
									-1,
									((LevelDefData) LevelDefDataManager.getInstance().getDefData(gamePlayer.roleModular.getLevel())).BattleExp
								 * secretExploreLevelDefData.StaminaCost, 1));
			
		}

		// 掉落
		dropReward(challengeInfo);
	}

	// 掉落
	public void dropReward(ChallengeInfo challengeInfo) {
		
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide()
				.getGamePlayer();
		
		// The chapter id and repeat count go into the player's log parameters before the drop
		// groups are created.
		gamePlayer.logParam.setLogIntParam1(challengeInfo.getChapterId());
		gamePlayer.logParam.setLogIntParam2(challengeInfo.getTimes());
		
		SecretExploreLevelDefData secretExploreLevelDefData = SecretExploreLevelDefDataManager
				.getInstance().getDefData(challengeInfo.getChapterId());
		
		// One drop group is queued per configured boss or monster drop id; a null list is skipped.
		if(secretExploreLevelDefData.BossDrop!=null){
			for(int dropGroupId :secretExploreLevelDefData.BossDrop){
				challengeInfo.addBossDropGoods(new DropGroup(
						gamePlayer,
						dropGroupId,
						EPlayType.SecretExplore));
			}
		}
		
		if(secretExploreLevelDefData.MonsterDrop!=null){
			for(int dropGroupId :secretExploreLevelDefData.MonsterDrop){
				challengeInfo.addMonsterDropGoods(new DropGroup(
						gamePlayer,
						dropGroupId,
						EPlayType.SecretExplore));
			}
		}
	}

	// 奖励
	public void starReward(ChallengeInfo challengeInfo, Set<Byte> rewardStar) {

		SecretExploreLevelDefData data = SecretExploreLevelDefDataManager
				.getInstance().getDefData(getBean().getSecretId());

		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide()
				.getGamePlayer();
		
		gamePlayer.logParam.setLogIntParam1(challengeInfo.getChapterId());
		gamePlayer.logParam.setLogIntParam2(challengeInfo.getTimes());
		
		for (Byte star : rewardStar) {
			try {
				// The award id is read by reflection from the field named StarAward plus the star
				// number, e.g. StarAward2; a failure for one star is logged and the other stars
				// are still tried.
				challengeInfo.addFirstDropGoods(new DropGroup(
						gamePlayer,
						SecretExploreLevelDefData.class
								.getDeclaredField("StarAward" + star).getInt(
										data), EPlayType.SecretExplore));
			} catch (Exception e) {
				logger.error("目标奖励发放出现异常", e);
			}
		}
	}

	public void finish(ChallengeInfo challengeInfo, byte startLevel) {
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide()
				.getGamePlayer();
		// A startLevel of zero or below charges nothing and grants nothing, and onFinish ignores
		// it as well.
		if (startLevel > 0) {
			Set<Byte> stars = parseStarInfo(startLevel);

			// 代价
			int totalCostPower = challengeInfo.getTimes()
					*  SecretExploreLevelDefDataManager
							.getInstance().getDefData(challengeInfo.getChapterId()) .StaminaCost;

			gamePlayer.logParam.setLogIntParam2(1);
			// Stamina is charged for all repeats at once, e.g. 3 times at StaminaCost 6 costs 18.
			BalanceModular.process(gamePlayer, gamePlayer.balanceModular
					.createFinanceBalance(EPlayType.SecretExplore,
							ActionType.DELETE, FinanceType.POWER, totalCostPower));
			

			SecretExploreBean chapterBean = getBean();
			// 奖励

			// 取差集
			stars.removeAll(starInfo);
			// Stars already held were removed above, so only first-time stars are rewarded, and
			// each star pays out once across repeated clears.
			if (stars.size() > 0) {
				starReward(challengeInfo, stars);

				starInfo.addAll(stars);
				// 保存目标奖励列表信息
				chapterBean.setStartLevel(buildStarInfo());
			}

			// 本次战利品
			challengeInfo.reward();

			chapterBean.setOperatorType(OperateType.UPDATE);
		}
		
		//排行榜
		if (starInfo.size() > 0) {

			onFinish(challengeInfo, startLevel, ERankingType.SecretExploreWanMeiRank);
			onFinish(challengeInfo, startLevel, ERankingType.SecretExploreJiXianRank);
		}

	}

	public void onFinish(ChallengeInfo challengeInfo, byte startLevel,ERankingType type) {
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide()
				.getGamePlayer();
		try {
			if (startLevel > 0) {
				
				int fightNum = gamePlayer.roleModular.getFightNum();
				int secretId=getBean().getSecretId();
				
				// The rank is written only when previewLocal reports a positive position for this
				// fight number and chapter.
				int previewLocal = gamePlayer.rankModular.previewLocal(type,gamePlayer,fightNum,secretId);
				if(previewLocal>0){ 
					gamePlayer.rankModular.addOrUpdateRank(type,
							gamePlayer.joinGameRoleId,fightNum, secretId);
				}
			}
		} catch (Exception e) {
			logger.error("秘境探险相关战斗结束处理出现异常：", e);
		}
	}

	public int receiveSecretExploreReward(GamePlayer gamePlayer) {
		int[] LevelChestDrop = SecretExploreLevelDefDataManager.getInstance()
				.getDefData(getBean().getSecretId()).LevelChestDrop;
		if (getBean().getIsReward() != 1 && getBean().getStartLevel() > 0
				&& LevelChestDrop != null) {
			// A claim needs at least one star and a configured chest list, and it sets the claimed
			// flag before granting drops; otherwise CHAPTER_ERROR is returned.
			getBean().setIsReward((byte) 1);
			getBean().setOperatorType(OperateType.UPDATE);
			for (int dropGroupId : LevelChestDrop) {

				gamePlayer.logParam.setLogIntParam1(getBean().getSecretId());
				
				new ShowDropGroup(gamePlayer, dropGroupId, true,
						EPlayType.SecretExplore);
			}
			
			gamePlayer.secretExploreModular.sendSecretExploreInfoUpdate(getBean().getSecretId());

			return ErrorCodeDefData.SUCCESS;
		}
		return ErrorCodeDefData.CHAPTER_ERROR;
	}

	public int canChallenge(GamePlayer gamePlayer, int times) {
	
		gamePlayer.logParam.setLogIntParam2(times);

		// 校验体力信息
		int checkCost = BalanceModular.checkCondition(gamePlayer,
				gamePlayer.balanceModular.createFinanceBalance(
						EPlayType.Exorcism, ActionType.DELETE, FinanceType.POWER,
						SecretExploreLevelDefDataManager
								.getInstance()
								.getDefData(getBean().getSecretId())
								.StaminaCost*times));
		// Stamina for StaminaCost times the repeat count is checked first, so a player without
		// enough stamina gets that error even on a fully starred chapter.
		if (checkCost != ErrorCodeDefData.SUCCESS) {
			return checkCost;
		}
		
		// A chapter with all three stars earned can no longer be challenged.
		if(starInfo.size() >=3){
			return ErrorCodeDefData.CHAPTER_ERROR;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

}
