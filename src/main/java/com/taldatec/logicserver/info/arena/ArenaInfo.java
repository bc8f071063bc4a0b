/*
 * Collects arena drops per battle round, then grants them and writes them into the end-of-arena
 * message. Adds are filed under the current getTimes value, so drops added while it is unchanged
 * share one entry. addDropMsg reads rounds 1 through getTimes, and release clears and nulls both
 * maps, after which any call that uses them fails.
 */
package com.taldatec.logicserver.info.arena;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.HashMap;
import java.util.Map;

public class ArenaInfo extends Battle {

	/**
	 * Round number to the one DropGroup that accumulates that round's normal drops.
	 */
	private Map<Integer, DropGroup> normalDroupInfo = new HashMap<Integer, DropGroup>();
	/**
	 * Round number to a box DropGroup; a later add for the same round replaces the earlier group.
	 */
	private Map<Integer, DropGroup> boxDroupInfo = new HashMap<Integer, DropGroup>();

	public ArenaInfo(BattleInfo battleInfo, int times, boolean isSweep) {
		super(battleInfo, times, isSweep);
	}

	public void addNormalReward(GamePlayer owner, ChangeInfo dropGoodsInfo) {
		DropGroup normal = normalDroupInfo.get(this.getTimes());

		if (normal == null) {
			normal = new DropGroup(owner, EPlayType.ArenaChapter);
			normalDroupInfo.put(this.getTimes(), normal);
		}
		normal.addDropGoods(dropGoodsInfo);
	}

	public void addBoxDroupInfo(DropGroup dropGroup) {
		boxDroupInfo.put(getTimes(), dropGroup);
	}
	
	/**
	 * Grants all normal groups, then all box groups; rounds within each map come in HashMap
	 * iteration order.
	 */
	public void rewardDrop() {
		for (DropGroup dropGroup : normalDroupInfo.values()) {
			dropGroup.reward();
		}
		
		for (DropGroup dropGroup : boxDroupInfo.values()) {
			dropGroup.reward();
		}
	}
	
	public Map<Integer, DropGroup> getNormalDroupInfo() {
		return normalDroupInfo;
	}

	public Map<Integer, DropGroup> getBoxDroupInfo() {
		return boxDroupInfo;
	}

	public void addDropMsg(GamePlayer owner, S2C_Protocol.ArenaEndReturn.Builder arenaEndReturn) {
		// Adds one RobReward per round in order, empty for rounds without drops; e.g. getTimes 3
		// with drops only in round 2 gives three entries, the first and third empty.
		for (int index = 1; index <= this.getTimes(); index ++) {
			
			S2C_Protocol.RobReward.Builder robReward = S2C_Protocol.RobReward.newBuilder();
			
			if (this.getNormalDroupInfo().get(index) != null) {
				for (ChangeInfo dropGoodsInfo : this.getNormalDroupInfo().get(index).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			
			if (this.getBoxDroupInfo().get(index) != null) {
				for (ChangeInfo dropGoodsInfo : this.getBoxDroupInfo().get(index).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllBoxDrop1(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
				// Outside sweeps, a round with a box drop gets two separately rolled groups from
				// ARENA_FAKEREWARD_DROPGROUP for BoxDrop2 and BoxDrop3; they join no map, so
				// rewardDrop never grants them.
				if (!this.isSweep()) {
					// Sets the round index as the player's log parameter before those groups are
					// created.
					owner.logParam.setLogIntParam1(index);
					DropGroup showBox = new DropGroup(owner, ConstantDefData.ARENA_FAKEREWARD_DROPGROUP, EPlayType.ArenaChapter);
					for (ChangeInfo dropGoodsInfo : showBox.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop2(dropGoodsInfo.getGoodInfoMsgList());
						}
					}

					showBox = new DropGroup(owner, ConstantDefData.ARENA_FAKEREWARD_DROPGROUP, EPlayType.ArenaChapter);
					for (ChangeInfo dropGoodsInfo : showBox.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop3(dropGoodsInfo.getGoodInfoMsgList());
						}
					}
				}
			}
			arenaEndReturn.addArenaReward(robReward);
		}
	}
	
	@Override
	public void release(){
		super.release();
		this.normalDroupInfo.clear();
		this.normalDroupInfo = null;
		this.boxDroupInfo.clear();
		this.boxDroupInfo = null;
	}
}
