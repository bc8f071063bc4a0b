/*
 * Gathers a chapter challenge's drops per battle round and grants them. Normal, boss and monster
 * drops are filed under the current getTimes value, normal ones merged into one DropGroup per
 * round and boss and monster ones kept as lists, while first-win drops form one list for the whole
 * challenge. The getAll methods rebuild fresh ChangeInfo lists over rounds 1 through getTimes.
 */
package com.taldatec.logicserver.info.challenge;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChallengeInfo extends Battle {

	private int chapterId;
	/**
	 * Round number to one merged DropGroup of normal drops, read back only as combined coin and
	 * exp.
	 */
	private Map<Integer, DropGroup> normalDroupInfo = new HashMap<Integer, DropGroup>();
	/**
	 * Round number to every boss DropGroup added in that round, in insertion order.
	 */
	private Map<Integer, List<DropGroup>> bossDroupInfo = new HashMap<Integer, List<DropGroup>>();
	/**
	 * Same shape as the boss map, for monster drops.
	 */
	private Map<Integer, List<DropGroup>> monsterDroupInfo = new HashMap<Integer, List<DropGroup>>();
	
	// 第一次获得奖励掉落
	private List<DropGroup> firstWinGroupInfo;

	public ChallengeInfo(int chapterId, BattleInfo battleInfo, int times, boolean isSweep) {
		super(battleInfo, times, isSweep);
		this.chapterId = chapterId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * Concatenates the per-round results for rounds 1 to getTimes; the boss and monster totals
	 * below work the same way.
	 */
	public List<ChangeInfo> getAllNormalDropGoods() {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		for (int index = 1; index <= this.getTimes(); index ++) {
			allGoodsInfo.addAll(getAllNormalDropGoods(index));
		}
		return allGoodsInfo;
	}
	
	/**
	 * Gives combined Coin goods, then Exp goods for one round; other drop types in the group are
	 * left out, and a round with no group yields an empty list.
	 */
	public List<ChangeInfo> getAllNormalDropGoods(int index) {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		DropGroup dropGroup = normalDroupInfo.get(index);
		if (dropGroup != null) {
			allGoodsInfo.addAll(dropGroup.combineGoods(EDropType.Coin, false));
			allGoodsInfo.addAll(dropGroup.combineGoods(EDropType.Exp, false));
		}
		return allGoodsInfo;
	}
	public List<ChangeInfo> getAllBossDropGoods(){
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		for (int index = 1; index <= this.getTimes(); index ++) {
			allGoodsInfo.addAll(getAllBossDropGoods(index));
		}
		return allGoodsInfo;
	}

	/**
	 * Flattens all boss groups of one round in insertion order; a round with no groups yields an
	 * empty list.
	 */
	public List<ChangeInfo> getAllBossDropGoods(int index) {
		List<ChangeInfo> allBossDropGoods = new ArrayList<ChangeInfo>();
		List<DropGroup> dropGroups = bossDroupInfo.get(index);
		if (dropGroups != null && dropGroups.size() > 0) {
			Iterator<DropGroup> iterator = dropGroups.iterator();
			while (iterator.hasNext()) {
				DropGroup dropGroup = iterator.next();
				allBossDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}
		return allBossDropGoods;
	}

	public List<ChangeInfo> getAllMonsterDropGoods() {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		for (int index = 1; index <= this.getTimes(); index ++) {
			allGoodsInfo.addAll(getAllMonsterDropGoods(index));
		}
		return allGoodsInfo;
	}
	
	public List<ChangeInfo> getAllMonsterDropGoods(int index) {
		List<ChangeInfo> allMonsterDropGoods = new ArrayList<ChangeInfo>();
		List<DropGroup> dropGroups = monsterDroupInfo.get(index);
		if (dropGroups != null && dropGroups.size() > 0) {
			Iterator<DropGroup> iterator = dropGroups.iterator();
			while (iterator.hasNext()) {
				DropGroup dropGroup = iterator.next();
				allMonsterDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}
		return allMonsterDropGoods;
	}
	
	/**
	 * Returns an empty list if addFirstDropGoods was never called.
	 */
	public List<ChangeInfo> getAllFirstDropGoods(){
		List<ChangeInfo> allFirstDropGoods = new ArrayList<ChangeInfo>();
		
		if (firstWinGroupInfo != null && firstWinGroupInfo.size() > 0) {
			for (DropGroup dropGroup : firstWinGroupInfo) {
				allFirstDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
			
		}
		return allFirstDropGoods;
	}
	public void addNormalReward(GamePlayer owner, ChangeInfo dropGoodsInfo) {
		// The first normal drop of a round creates its group; later drops in the same round join
		// that group.
		DropGroup sameIndex = normalDroupInfo.get(this.getTimes());

		if (sameIndex == null) {
			// The chapter id is written to the player's log parameter only when a round's group is
			// created, just before construction.
			owner.logParam.setLogIntParam1(this.chapterId);
			sameIndex = new DropGroup(owner, EPlayType.NormalChapter);
			
			normalDroupInfo.put(this.getTimes(), sameIndex);
		}
		sameIndex.addDropGoods(dropGoodsInfo);
	}

	public void addBossDropGoods(DropGroup dropGroup) {
		// Boss and monster groups are appended, not merged, so one round can hold several of them.
		List<DropGroup> sameIndex = bossDroupInfo.get(this.getTimes());

		if (sameIndex == null) {
			sameIndex = new ArrayList<DropGroup>();
			bossDroupInfo.put(this.getTimes(), sameIndex);
		}
		sameIndex.add(dropGroup);
	}

	public void addMonsterDropGoods(DropGroup dropGroup) {
		List<DropGroup> sameIndex = monsterDroupInfo.get(this.getTimes());

		if (sameIndex == null) {
			sameIndex = new ArrayList<DropGroup>();
			monsterDroupInfo.put(this.getTimes(), sameIndex);
		}
		sameIndex.add(dropGroup);
	}

	/**
	 * Creates the list lazily, so the field stays null until the first call; reward, release and
	 * getAllFirstDropGoods all check for null.
	 */
	public void addFirstDropGoods(DropGroup dropGroup) {
		if (firstWinGroupInfo == null) {
			firstWinGroupInfo = new ArrayList<DropGroup>();
		}
		firstWinGroupInfo.add(dropGroup);
	}

	/**
	 * Grants normal, then boss, then monster, then first-win groups; rounds within each map come
	 * in HashMap iteration order.
	 */
	public void reward() {
		for (DropGroup normalDroup : normalDroupInfo.values()) {
			normalDroup.reward();
		}
		for (List<DropGroup> bossDroup : bossDroupInfo.values()) {
			for (DropGroup dropGroup : bossDroup) {
				dropGroup.reward();
			}
		}
		for (List<DropGroup> monsterDroup : monsterDroupInfo.values()) {
			for (DropGroup dropGroup : monsterDroup) {
				dropGroup.reward();
			}
		}

		if (firstWinGroupInfo != null && firstWinGroupInfo.size() > 0) {
			Iterator<DropGroup> iterator = firstWinGroupInfo.iterator();
			while (iterator.hasNext()) {
				DropGroup dropGroup = iterator.next();
				dropGroup.reward();
			}
		}
	}
	
	/**
	 * Empties and nulls all four collections after the parent release; the three maps are nulled
	 * without checks, so this must run at most once.
	 */
	@Override
	public void release(){
		super.release();
		this.normalDroupInfo.clear();
		this.normalDroupInfo = null;
		this.bossDroupInfo.clear();
		this.bossDroupInfo = null;
		this.monsterDroupInfo.clear();
		this.monsterDroupInfo = null;
		if (firstWinGroupInfo != null) {
			firstWinGroupInfo.clear();
			firstWinGroupInfo = null;
		}
	}
}
