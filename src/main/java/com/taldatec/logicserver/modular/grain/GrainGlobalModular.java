/*
 * Drives the grain contest's server-wide stage changes and picks rob targets for a player. Each
 * tick compares the stage that GrainOpenDefDataManager derives from config with the state and
 * timestamp saved in GrainGlobalData, then calls grainBegin, grainEnd or grainAward. Each of these
 * stores the new state with the current time and calls the matching method on each found player's
 * grainModular. For targets, getChallengeMsgList takes gang members from
 * getGangChallengeRoleIdList, tops them up through getChallengeRoleIdList from the grain and arena
 * rankings, and turns each id into a GrainRoleInfo.
 */
package com.taldatec.logicserver.modular.grain;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EGrainState;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.GrainGlobalDataKey;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.grain.GrainOpenDefData;
import com.taldatec.data.grain.GrainOpenDefDataManager;
import com.taldatec.data.rankgapdef.RankGapDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.GrainGlobalData;
import com.taldatec.logicserver.modular.rank.grain.GrainRankManager;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol.GrainRoleInfo;
import com.taldatec.protocol.S2C_Protocol.GrainRoleInfo.Builder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 粮草大赛全局逻辑管理器
 */
public class GrainGlobalModular extends GlobalModular implements IGrainGlobalModular {

	/**
	 * Number of rob targets the lists aim for; it caps the gang draw, the top-up in
	 * getChallengeMsgList and the arena fill in getChallengeRoleIdList.
	 */
	private int oppCount = 5;

	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}

	/**
	 * 保存
	 */
	@Override
	public void save() {
	}

	@Override
	public void onRoleJoinGame() {

	}

	@Override
	public void tick() {

		GlobalDataModular globalDataModular = SpringContextHolder.getContext().getBean("globalDataModular", GlobalDataModular.class);
		GrainGlobalData grainGlobalData = (GrainGlobalData) globalDataModular.getGloblalData(EGlobalDataType.GrainGlobal);

		// State is read as an EGrainState, and PkId is read as a millisecond time rather than an
		// id, because every transition method below writes System.currentTimeMillis() into PkId
		// together with the new State.
		long dbState = grainGlobalData.getValue(GrainGlobalDataKey.State);
		EGrainState curDbStateEnum = EGrainState.valueOf((int) dbState);
		long dbPkId = grainGlobalData.getValue(GrainGlobalDataKey.PkId);

		long curMills = System.currentTimeMillis();

		// 根据配表获取当前阶段
		EGrainState refState = GrainOpenDefDataManager.getInstance().getGrainStage();
		// When the stored state differs from the config stage, the transition runs at once. When
		// they match, the transition reruns only if DateUtil.isNextDay accepts the stored time
		// against now for ConstantDefData.HOUR_LIMIT and MINUTE_LIMIT. Each transition restamps
		// PkId with now, so the next comparison starts from that moment. A stage other than the
		// three cases falls through the switch with no action.
		switch (refState) {
		case Close:

			if (curDbStateEnum == EGrainState.Close) {

				if (DateUtil.isNextDay(new Date(dbPkId), new Date(curMills), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
					grainEnd();
				}
			} else {
				// Example: config says Close while storage still says Ing, so grainEnd runs now
				// and stores Close with the current time.
				grainEnd();
			}
			break;
		case Ing:
			if (curDbStateEnum == EGrainState.Ing) {

				if (DateUtil.isNextDay(new Date(dbPkId), new Date(curMills), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
					grainBegin();
				}
			} else {
				grainBegin();
			}

			break;

		case Award:
			if (curDbStateEnum == EGrainState.Award) {

				if (DateUtil.isNextDay(new Date(dbPkId), new Date(curMills), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
					grainAward();
				}
			} else {
				grainAward();
			}
			break;
		}
	}

	// 刚开启
	private void grainBegin() {

		GlobalDataModular globalDataModular = SpringContextHolder.getContext().getBean("globalDataModular", GlobalDataModular.class);

		// 记录开启时间点
		globalDataModular.changeData(EGlobalDataType.GrainGlobal, new GlobalDataModular.IChange() {
			@Override
			public boolean change(GlobalData globalData) {
				GrainGlobalData grainGlobalData = (GrainGlobalData) globalData;
				// 开启
				grainGlobalData.setValue(GrainGlobalDataKey.PkId, System.currentTimeMillis());
				grainGlobalData.setValue(GrainGlobalDataKey.State, EGrainState.Ing.getValue());
				return true;
			}
		});

		// 清空粮草榜
		GrainRankManager grainRankManager = GrainRankManager.getInstance();
		// Each opening clears the grain ranking; grainEnd does not clear it, so the entries are
		// still there for the award stage.
		grainRankManager.clear();

		PvpRankManager pvpRankManager = PvpRankManager.getInstance();
		Map<Long, AscRankInfo> roleRankPair = pvpRankManager.getRoleRankPair();
		// Players come from the arena ranking's role map, so only arena-ranked roles are told the
		// contest began, and roles the player context cannot find are skipped.
		for (AscRankInfo ascRankInfo : roleRankPair.values()) {
			long roleId = ascRankInfo.getRoleId();

			// Unlike the lookups in grainEnd and grainAward, this search passes no GrainModular
			// class.
			BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId);
			if (basePlayer == null) {
				continue;
			}

			GamePlayer gamePlayer = (GamePlayer) basePlayer;
			gamePlayer.grainModular.grainBegin();
		}
	}

	// 战斗结束
	private void grainEnd() {

		GlobalDataModular globalDataModular = SpringContextHolder.getContext().getBean("globalDataModular", GlobalDataModular.class);

		// 记录结束时间点
		globalDataModular.changeData(EGlobalDataType.GrainGlobal, new GlobalDataModular.IChange() {
			@Override
			public boolean change(GlobalData globalData) {
				GrainGlobalData grainGlobalData = (GrainGlobalData) globalData;
				// 关闭
				grainGlobalData.setValue(GrainGlobalDataKey.PkId, System.currentTimeMillis());
				grainGlobalData.setValue(GrainGlobalDataKey.State, EGrainState.Close.getValue());
				return true;
			}
		});

		// Notifies the same arena-ranked roles as grainBegin, but searches with
		// GrainModular.class.
		PvpRankManager pvpRankManager = PvpRankManager.getInstance();

		Map<Long, AscRankInfo> roleRankPair = pvpRankManager.getRoleRankPair();
		for (AscRankInfo ascRankInfo : roleRankPair.values()) {
			long roleId = ascRankInfo.getRoleId();

			BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId, GrainModular.class);
			if (basePlayer == null) {
				continue;
			}

			GamePlayer gamePlayer = (GamePlayer) basePlayer;
			gamePlayer.grainModular.grainEnd();
		}
	}

	// 奖励分发
	private void grainAward() {
		GlobalDataModular globalDataModular = SpringContextHolder.getContext().getBean("globalDataModular", GlobalDataModular.class);

		// 记录发奖时间点
		globalDataModular.changeData(EGlobalDataType.GrainGlobal, new GlobalDataModular.IChange() {
			@Override
			public boolean change(GlobalData globalData) {
				GrainGlobalData grainGlobalData = (GrainGlobalData) globalData;
				// 发奖
				grainGlobalData.setValue(GrainGlobalDataKey.PkId, System.currentTimeMillis());
				grainGlobalData.setValue(GrainGlobalDataKey.State, EGrainState.Award.getValue());
				return true;
			}
		});

		// 开始分发

		GrainRankManager.getInstance().balanceAward();
		// 通知
		GrainRankManager grainRankManager = GrainRankManager.getInstance();

		// balanceAward runs before this loop, and the players notified here come from the grain
		// ranking, not from the arena ranking that begin and end use.
		Map<Long, DescRankInfo> roleRankPair = grainRankManager.getRoleRankPair();

		for (DescRankInfo descRankInfo : roleRankPair.values()) {
			long roleId = descRankInfo.getRoleId();
			BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId, GrainModular.class);
			if (basePlayer == null) {
				continue;
			}

			GamePlayer gamePlayer = (GamePlayer) basePlayer;
			gamePlayer.grainModular.grainAward();
		}
	}

	/**
	 * 获取可供抢夺的角色信息list
	 *
	 * @param myRoleId
	 */
	public List<GrainRoleInfo> getChallengeMsgList(long myRoleId) {

		// Returns an empty list if the requester cannot be found; otherwise it holds at most
		// oppCount entries, fewer when candidates run short or genGrainRoleInfo returns null for
		// one.
		List<GrainRoleInfo> msgList = new ArrayList<>();

		BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(myRoleId, GrainModular.class);
		if (basePlayer == null) {
			return msgList;
		}

		GamePlayer gamePlayer = (GamePlayer) basePlayer;
		// The gang searched is the gangPkId stored in the requester's own grain bean.
		long choiceGangId = gamePlayer.grainModular.getGrain().getBean().getGangPkId();

		// 对方 id
		List<Long> gangRoleIdList = getGangChallengeRoleIdList(myRoleId, choiceGangId);

		// Example: the gang yields 3 ids and the ranking yields [a, b, c, d], where b is already
		// present; a and c are added, the size reaches 5, and the check at d breaks out.
		if (gangRoleIdList.size() < oppCount) {

			// 如果公会不足，从排行榜获取补充
			List<Long> oldRoleIdList = getChallengeRoleIdList(myRoleId);
			// 不能重复
			for (long oldRoleId : oldRoleIdList) {
				if (gangRoleIdList.contains(oldRoleId)) {

				} else {

					// The size is checked before each add, so the list never grows past oppCount.
					if (gangRoleIdList.size() == oppCount) {
						break;
					}

					gangRoleIdList.add(oldRoleId);
				}
			}

		}

		// Conversion keeps the id order: gang picks first, then ranking top-ups.
		for (long roleId : gangRoleIdList) {

			Builder builder = genGrainRoleInfo(myRoleId, roleId);
			if (builder == null) {
				continue;
			}
			msgList.add(builder.build());
		}

		return msgList;
	}

	private Builder genGrainRoleInfo(long myRoleId, long roleId) {
		// 构建信息
		GrainRoleInfo.Builder builder = GrainRoleInfo.newBuilder();

		// Null here, or for a missing contest config below, makes the caller drop this id.
		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
		if (gamePlayer == null) {
			return null;
		}

		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if (grainOpenDefData == null) {
			return null;
		}

		builder.setRoleId(gamePlayer.joinGameRoleId);
		builder.setName(gamePlayer.roleModular.getRoleName());
		builder.setBattleScroe(gamePlayer.roleModular.getFightNum());
		builder.setQuality(gamePlayer.cardModular.getMainCard().getQuality().getValue());

		// 玩家可抢的粮草数
		int redMovable = gamePlayer.grainModular.getMovable();
		int refFasten = gamePlayer.grainModular.getFasten();

		// RobMovablePercent is in ten-thousandths: 1200 movable grain with a value of 2500 gives
		// 1200*2500/10000 = 300, and integer division drops any remainder.
		int movableGrain = redMovable * grainOpenDefData.RobMovablePercent / 10000;
		int fastenGrain = redMovable * grainOpenDefData.RobFastenPercent / 10000;

		builder.setCanRobGrain(movableGrain);

		GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
		long myGangId = gangModular.getGangIdByPlayerId(myRoleId);
		long otherGangId = gangModular.getGangIdByPlayerId(roleId);

		// AllGrain is movable plus fasten grain, while CanRobGrain above counts only the movable
		// share.
		builder.setAllGrain(redMovable + refFasten);

		// A matching gang id counts only when it is positive, so two players whose gang id is 0
		// are not marked as sharing a gang.
		if ((myGangId > 0) && (myGangId == otherGangId)) {
			builder.setIsCommonGang(1);
		} else {
			builder.setIsCommonGang(0);
		}

		// GangName stays unset when the target's gang id resolves to no gang.
		Gang gang = gangModular.getGangById(otherGangId);
		if (gang != null) {
			builder.setGangName(gang.getBean().getName());
		}

		builder.setMainRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());
		return builder;
	}

	/**
	 * 公会中获取对手  <br />
	 * 从可被抢夺的公会成员中随机抽取oppCount个
	 *
	 * @param myRoleId
	 * @param gangId
	 */
	public List<Long> getGangChallengeRoleIdList(long myRoleId, long gangId) {

		List<Long> targetList = new ArrayList<>();

		GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);

		Gang gang = gangModular.getGangById(gangId);
		// No gang, or a gang with no members, gives an empty list.
		if (gang == null) {
			return targetList;
		}

		Map<Long, GangMember> allMembers = gang.getGangMemberData();
		if ((allMembers == null) || (allMembers.size() == 0)) {
			return targetList;
		}

		// 获取所有人
		List<Long> gangAllFitRoleIds = new ArrayList<>();

		for (GangMember member : allMembers.values()) {
			long roleId = member.getBean().getRoleId();

			// A member is kept only if the player context finds it with GrainModular, it is not
			// the requester, and canBeRobed is true; the id kept is the player's joinGameRoleId.
			BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId, GrainModular.class);
			if (basePlayer == null) {
				continue;
			}

			if (roleId == myRoleId) {
				continue;
			}

			GamePlayer gamePlayer = (GamePlayer) basePlayer;

			if (gamePlayer.grainModular.canBeRobed()) {
				gangAllFitRoleIds.add(gamePlayer.joinGameRoleId);
			}
		}

		// With more fit members than oppCount, oppCount of them are drawn at random; otherwise all
		// fit members are returned in map iteration order.
		if (gangAllFitRoleIds.size() > oppCount) {
			for (int i = 0; i < oppCount; i++) {

				int index = MathTool.getRandomInScope(0, gangAllFitRoleIds.size() - 1);

				long randomRoleId = gangAllFitRoleIds.get(index);
				targetList.add(randomRoleId);

				// Removing the drawn index means no member is picked twice: with 8 fit members,
				// the pool shrinks to 3 after five draws.
				gangAllFitRoleIds.remove(index);
			}

			return targetList;
		} else {
			return gangAllFitRoleIds;
		}
	}

	/**
	 * 获取当前玩家可挑战粮草的角色
	 */
	public List<Long> getChallengeRoleIdList(long myRoleId) {

		GrainRankManager grainRankManager = GrainRankManager.getInstance();
		List<Long> targetList = new ArrayList<>();

		// 1 随机一个刚好比我大的，如果没找到，跳过
		List<Long> grainUpRoleIds = grainRankManager.getUpThenRole(ERankingType.Grain, myRoleId);
		// At most one role each comes from getUpThenRole and getLowThenRole, so the arena step has
		// to supply at least oppCount - 2.
		if (grainUpRoleIds.size() > 0) {
			targetList.add(grainUpRoleIds.get(MathTool.getRandomInScope(0, grainUpRoleIds.size() - 1)));
		}

		// 2 随机一个刚好比我小的，如果没找到，跳过
		List<Long> grainLowRoleIds = grainRankManager.getLowThenRole(ERankingType.Grain, myRoleId);
		if (grainLowRoleIds.size() > 0) {
			targetList.add(grainLowRoleIds.get(MathTool.getRandomInScope(0, grainLowRoleIds.size() - 1)));
		}

		// 3 从竞技场里面随机补足

		int arenaNeedCount = oppCount - targetList.size();
		int selfArenaLocal = PvpRankManager.getInstance().getRankLocal(ERankingType.Arena, myRoleId);

		int roleGap = RankGapDefDataManager.getInstance().getRankGap(selfArenaLocal);

		// 竞技场没上榜！额。。。
		if ((selfArenaLocal <= 0) && (arenaNeedCount > 0)) {
			logger.error("myRoleId: " + myRoleId + " 玩家粮草榜随机不足，竞技场也未上榜");
			return targetList;
		}

		// 在自身竞技场排名前后 10 个间隔内随机
		int randomBegin = selfArenaLocal - 10 * roleGap;
		// The window spans ten gaps on each side of the requester's own rank and is clamped at 1
		// only at the bottom: rank 30 with gap 2 gives 10 to 50, and rank 5 with gap 2 gives 1 to
		// 25.
		randomBegin = randomBegin < 1 ? 1 : randomBegin;
		int randomEnd = selfArenaLocal + 10 * roleGap;

		int randomCount = 0;
		for (int i = 0; i < arenaNeedCount; i++) {

			// 死循环防爆机制：最多尝试100次
			if (randomCount == 100) {
				break;
			}
			randomCount++;

			// 区间随机数
			int randomLocal = MathTool.getRandomInScope(randomBegin, randomEnd);

			// 排除自身
			if (randomLocal == selfArenaLocal) {
				// Each rejection decrements i, so the loop continues until arenaNeedCount ids are
				// accepted or the draw limit is reached.
				i--;
				continue;
			}

			// 该位置是否有人
			Long targetId = PvpRankManager.getInstance().getRoleIdByRankLocal(ERankingType.Arena, randomLocal);
			// A rank position with no role id is drawn again.
			if (targetId == null) {
				i--;
				continue;
			}

			// 去重
			if (targetList.contains(targetId)) {
				// Duplicates are checked against both the grain-ranking picks and the earlier
				// arena picks.
				i--;
				continue;
			}

			// 是否可供击杀
			GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(targetId, GrainModular.class);
			// The target must be found with GrainModular and be robbable, the same test the gang
			// selection applies.
			if (gamePlayer == null || false == gamePlayer.grainModular.canBeRobed()) {
				i--;
				continue;
			}

			// 终于找到了
			targetList.add(targetId);
		}

		return targetList;
	}
}
