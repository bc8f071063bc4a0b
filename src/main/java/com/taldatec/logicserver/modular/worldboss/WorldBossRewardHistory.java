/*
 * Keeps one world boss payout: the receiver's role details copied from a battle history entry,
 * plus the boss level, reward type and reward goods. build() nests the role fields in a
 * BattleHistoryProto inside a WorldBossRewardHistoryProto, and the proto constructor reads the
 * same layout back through parseReward.
 */
package com.taldatec.logicserver.modular.worldboss;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterBattleHistory;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterHistory;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBossRewardHistory extends GangChapterHistory {
	private static final Logger logger = LoggerFactory.getLogger(WorldBossRewardHistory.class);

	private int bossLevel;
	private RewardType rewardType;
	private List<ChangeInfo> rewardGoodsList = new ArrayList<ChangeInfo>();
	
	/**
	 * The goods list passed in is stored by reference and replaces the default empty list; the
	 * last super argument is null.
	 */
	public WorldBossRewardHistory(GangChapterBattleHistory worldBossBattleHistory, int bossLevel, RewardType rewardType, List<ChangeInfo> rewardGoodsList) {
		super(worldBossBattleHistory.getRoleId(), 
			  worldBossBattleHistory.getRoleName(), 
			  worldBossBattleHistory.getQualityType(), 
			  worldBossBattleHistory.getTime(),
			  null);
		this.bossLevel = bossLevel;
		this.rewardType = rewardType;
		this.rewardGoodsList = rewardGoodsList;
	}


	/**
	 * parseReward appends to the default empty list created by the field initializer.
	 */
	public WorldBossRewardHistory(Blob.WorldBossRewardHistoryProto in) throws IOException {
		super(in.getRoleInfo().getRoleId(), 
			  in.getRoleInfo().getRoleName(), 
			  in.getRoleInfo().getQualityType(), 
			  in.getRoleInfo().getTime(),
			  null);
		this.parseReward(in);
	}


	public Blob.WorldBossRewardHistoryProto build() throws Exception {
		Blob.BattleHistoryProto.Builder out = Blob.BattleHistoryProto.newBuilder();
		out.setRoleId(getRoleId());
		out.setRoleName(getRoleName());
		out.setQualityType(getQualityType());
		out.setTime(getTime());
		return this.buildReward(out);
	}

	/**
	 * If an entry fails to build, filling stops and the exception is logged; out.build() is still
	 * called on what was set so far.
	 */
	private Blob.WorldBossRewardHistoryProto buildReward(Blob.BattleHistoryProto.Builder out1) {
		Blob.WorldBossRewardHistoryProto.Builder out = Blob.WorldBossRewardHistoryProto.newBuilder();
		try {
			out.setRoleInfo(out1);
			out.setBossLevel(this.bossLevel);
			out.setRewardType(this.rewardType.getValue());
			for (ChangeInfo addGoodsInfo : this.rewardGoodsList) {
				out.addChangeInfos(addGoodsInfo.build());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return out.build();
	}
	
	public void parseReward(Blob.WorldBossRewardHistoryProto in) {
		try{
			this.bossLevel = in.getBossLevel();
			// Errors are logged, not thrown, and fields set before the failure are kept; a failure
			// on the third change info leaves two goods in the list.
			this.rewardType = RewardType.valueOf(in.getRewardType());
			for (Blob.ChangeInfoProto in2 : in.getChangeInfosList()) {
				this.rewardGoodsList.add(TypeFactory.createChangeInfo(EDropType.valueOf(in2.getDropType()), in2.getRefId(), in2.getCount(), in2.getLevel()));
			}
		} catch(Exception e) {
			logger.error("奖励数据解析错误", e);
		}
	}
	
	public List<ChangeInfo> getRewardGoodsList() {
		return rewardGoodsList;
	}


	public RewardType getRewardType() {
		return rewardType;
	}

	public int getBossLevel() {
		return bossLevel;
	}
	
	@Override
	public void release() {
		// With the first constructor this clears the list the caller passed in, since it is held
		// by reference.
		this.rewardGoodsList.clear();
		super.release();
	}
}
