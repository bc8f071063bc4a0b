/*
 * Collects what one attack draws, keyed by draw round, and both pays it out and reports it to the
 * client. Normal goods go into one DropGroup per round, created on demand, while box drops arrive
 * as ready-built groups. rewardDrop pays every normal group, then every box group. addDropMsg
 * builds one RobReward per round from 1 to getTimes(). release nulls both maps, so the record must
 * not be used afterwards.
 */
package com.taldatec.logicserver.info.rob;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一次攻打抽要生成的所有数据
 * 
 */
public class RobInfo extends Battle {

	/**
	 * 关卡id
	 */
	private int pieceId;

	/**
	 * 每次抽的普通物品
	 */
	private Map<Integer, DropGroup> normalDroupInfo = new HashMap<Integer, DropGroup>();

	/**
	 * Box drop group per draw round, one group per key.
	 */
	private Map<Integer, DropGroup> boxDroupInfo = new HashMap<Integer, DropGroup>();

	/**
	 * 结果 以后可能有其他的情况
	 */
	private int resultCode = ErrorCodeDefData.SUCCESS;

	public RobInfo(int newPieceId, BattleInfo battleInfo, int newTime,
			boolean isSweep) {
		super(battleInfo, newTime, isSweep);
		this.pieceId = newPieceId;
	}

	public int getPieceId() {
		return pieceId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int newResultCode) {
		this.resultCode = newResultCode;
	}

	

	/**
	 * 
	 * 添加一次普通的抽奖获得
	 * 
	 * @param owner
	 * @param dropGoodsInfo
	 */
	public void addNormalReward(GamePlayer owner,
			ChangeInfo dropGoodsInfo) {
		// The key is the round count at call time, so the caller must advance it between rounds.
		// With getTimes() at 2, goods join group 2.
		DropGroup normal = normalDroupInfo.get(getTimes());

		if (normal == null) {
			normal = new DropGroup(owner, EPlayType.Rob);
			normalDroupInfo.put(getTimes(), normal);
		}
		normal.addDropGoods(dropGoodsInfo);
	}

	public void addBoxDroupInfo(DropGroup dropGroup) {
		// A second call in the same round replaces the earlier box group.
		boxDroupInfo.put(getTimes(), dropGroup);
	}

	/**
	 * 抽奖发奖
	 */
	public void rewardDrop() {
		// Among rounds the order follows the HashMap, not the round number.
		Iterator<DropGroup> iterator = normalDroupInfo.values().iterator();
		DropGroup dropGroup;
		while (iterator.hasNext()) {
			dropGroup = iterator.next();
			dropGroup.reward();
		}

		iterator = boxDroupInfo.values().iterator();
		while (iterator.hasNext()) {
			dropGroup = iterator.next();
			dropGroup.reward();
		}
	}

	public Map<Integer, DropGroup> getNormalDroupInfo() {
		return normalDroupInfo;
	}

	public Map<Integer, DropGroup> getBoxDroupInfo() {
		return boxDroupInfo;
	}

	public void addDropMsg(S2C_Protocol.RobEndReturn.Builder robReturn, boolean isSweep) {
		// Rounds without entries still add an empty RobReward, so the message always has
		// getTimes() entries. With 3 rounds and drops only in round 2, the first and third entries
		// are empty.
		for (int i = 1; i <= getTimes(); i++) {
			S2C_Protocol.RobReward.Builder robReward = S2C_Protocol.RobReward.newBuilder();

			if (getNormalDroupInfo().get(i) != null) {
				for (ChangeInfo dropGoodsInfo : getNormalDroupInfo().get(i)
						.getAllDropGoodsInfo()) {
					// Null entries in a group are skipped rather than sent.
					if (dropGoodsInfo == null) {
						continue;
					}

					robReward.addAllNormalReward(dropGoodsInfo
							.getGoodInfoMsgList());
				}
			}

		
			if (getBoxDroupInfo().get(i) != null) {
				for (ChangeInfo dropGoodsInfo : getBoxDroupInfo().get(i)
						.getAllDropGoodsInfo()) {
					if (dropGoodsInfo == null) {
						continue;
					}

					robReward.addAllBoxDrop1(dropGoodsInfo
							.getGoodInfoMsgList());
				}

				// 假的奖励
				if (!isSweep) {
					// Stores the round index in the blue-side player's log parameter before the
					// groups are built.
					getBattleInfo().getBlueSide().getGamePlayer().logParam
							.setLogIntParam1(i);

					DropGroup showBox = new DropGroup(

					getBattleInfo().getBlueSide().getGamePlayer(),
							ConstantDefData.ROB_FAKEREWARD_DROPGROUP,
							EPlayType.Rob);
					for (ChangeInfo dropGoodsInfo : showBox
							.getAllDropGoodsInfo()) {
						if (dropGoodsInfo == null) {
							continue;
						}

						robReward.addAllBoxDrop2(dropGoodsInfo
								.getGoodInfoMsgList());
					}

					// A fresh group is built, separate from the one that filled BoxDrop2.
					showBox = new DropGroup(

					getBattleInfo().getBlueSide().getGamePlayer(),
							ConstantDefData.ROB_FAKEREWARD_DROPGROUP,
							EPlayType.Rob);
					for (ChangeInfo dropGoodsInfo : showBox
							.getAllDropGoodsInfo()) {
						if (dropGoodsInfo == null) {
							continue;
						}

						robReward.addAllBoxDrop3(dropGoodsInfo
								.getGoodInfoMsgList());
					}
				}
			}

			robReturn.addRobReward(robReward);
		}
	}

	public GamePlayer getBlue() {
		return getBattleInfo().getBlueSide().getGamePlayer();
	}

	@Override
	public void release() {
		// The base class is released first, then both maps are cleared and nulled.
		super.release();

		normalDroupInfo.clear();
		normalDroupInfo = null;
		boxDroupInfo.clear();
		boxDroupInfo = null;

	}
}
