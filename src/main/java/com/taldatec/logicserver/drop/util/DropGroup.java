/*
 * Holds the items rolled for one drop group on behalf of a player, kept per drop type in the order
 * the types first appear. A constructor given an id rolls at once through drop, which hands the
 * group to a rule from TypeFactory. Rolled items enter through addDropGoods, where an entry of
 * type DropGroup builds nested child groups recursively. The dropStack of ancestor ids stops a
 * group from nesting itself. Callers may scale or merge entries before reward grants them to the
 * player and writes a log row; release empties the group.
 */
package com.taldatec.logicserver.drop.util;

import com.google.common.collect.Maps;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.dropgroup.DropGroupBean;
import com.taldatec.dao.sql.log.dropgroup.DropGroupProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DropGroup {

	// 掉落组所属玩家
	private long ownerId;

	/**
	 * Id of the table group rolled; the constructors without an id leave it 0.
	 */
	private int dropGroupId;

	protected EPlayType playType;

	/**
	 * LinkedHashMap keeps types in first-seen order, which fixes the order of getAllDropGoodsInfo
	 * and so which entry a 1-based reward index picks.
	 */
	private Map<EDropType, List<ChangeInfo>> dropGoodsInfo = new LinkedHashMap<EDropType, List<ChangeInfo>>();

	/**
	 * Ids of this group and every ancestor group; a child whose id is already here is refused,
	 * which breaks cycles in the drop tables.
	 */
	public Set<Integer> dropStack = new HashSet<Integer>();

	private Logger log = Logger.getLogger(DropGroup.class);

	public DropGroup() {

	}

	public DropGroup(GamePlayer owner, EPlayType playType) {
		this();
		ownerId = owner.joinGameRoleId;
		this.playType = playType;
	}

	/**
	 * The own id goes on the stack before rolling so that a table nesting this group inside itself
	 * is caught.
	 */
	public DropGroup(GamePlayer owner, int dropGroupId, EPlayType playType) {
		this(owner, playType);
		this.dropGroupId = dropGroupId;
		this.playType = playType;
		dropStack.add(dropGroupId);
		drop();
	}

	/**
	 * Used for child groups: the given stack already holds dropGroupId and is stored by reference,
	 * so each caller must pass its own set.
	 */
	public DropGroup(GamePlayer owner, int dropGroupId, EPlayType playType, Set<Integer> dropStack) {
		this(owner, playType);
		this.dropGroupId = dropGroupId;
		this.playType = playType;
		this.dropStack = dropStack;
		drop();
	}

	public DropGroup(GamePlayer owner, int dropGroupId, boolean isRewardNow,
			EPlayType playType) {
		this(owner, dropGroupId, playType);
		if (isRewardNow) {
			reward();
		}
	}
    
	public void drop() {
		IDropRule dropRule = TypeFactory.createDropRuleData(this);
		if (dropRule != null)
			dropRule.drop(dropGroupId);
	}

	/**
	 * Files the entry under its type, creating the list on first use. A DropGroup-type entry also
	 * spawns count child groups, each with its own copy of the stack. Example: stack {10}, refId
	 * 20, count 2 gives two children that each carry {10, 20}; refId 10 instead logs an error
	 * twice and builds none.
	 */
	public void addDropGoods(ChangeInfo addDropGoods) {
        
        List<ChangeInfo> dropGoodsList = dropGoodsInfo.get(addDropGoods.getDropType());

        if(dropGoodsList==null){
        	dropGoodsList = new ArrayList<ChangeInfo>();
        	dropGoodsInfo.put(addDropGoods.getDropType(), dropGoodsList);
        }
        dropGoodsList.add(addDropGoods);
        //掉落组，真正的掉落
        if(addDropGoods.getDropType()==EDropType.DropGroup){
        	for(int i=0;i<addDropGoods.getCount();i++){
        		Set<Integer> dropStack = new HashSet<Integer>(this.dropStack);
        		// The child's id is added to its stack before it is built, since the child rolls in
        		// its constructor. A rejected duplicate builds and rolls no child.
        		if(!dropStack.add(addDropGoods.getRefId())){
        			log.error("牛逼的策划数据出错了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+dropStack+"  当前："+addDropGoods.getRefId());
        		}else{
        			DropGroup dropGroup = new DropGroup(this.getOwner(),addDropGoods.getRefId(), playType, dropStack);
        			addDropGoods.addDropGroup(dropGroup);
        		}
        	}
        }
	}

	public DropGroup setLuckType(ELuckyType luckType) {

		for (List<ChangeInfo> typeAddGoodsInfo : dropGoodsInfo.values()) {

			for (ChangeInfo addGoodsInfo : typeAddGoodsInfo) {
				addGoodsInfo.setLuckyType(luckType);
			}
		}
		return this;
	}

	/**
	 * Multiplies each top-level count, e.g. 3 with multiple 2 becomes 6; child groups under
	 * DropGroup entries keep their counts. Call before reward for the scaled counts to be granted.
	 */
	public DropGroup setMultiple(int multiple) {

		for (List<ChangeInfo> typeAddGoodsInfo : dropGoodsInfo.values()) {

			for (ChangeInfo addGoodsInfo : typeAddGoodsInfo) {

				addGoodsInfo.setCount(addGoodsInfo.getCount() * multiple);
			}

		}
		return this;
	}

	public void reward() {
		reward(-1);
	}

	/**
	 * index is 1-based into getAllDropGoodsInfo. Example: with 3 entries, index 2 takes subList(1,
	 * 2), the second entry alone; index 0, -1 or 5 grants every list, type by type. Nothing is
	 * granted or logged when the owner is not found.
	 */
	public void reward(int index) {
		if (dropGoodsInfo == null || getOwner() == null) {
			return;
		}
		if (index > 0 && getAllDropGoodsInfo().size()>=index) {
			List<ChangeInfo> selectInfoList = getAllDropGoodsInfo().subList(index - 1, index);
			ChangeUtil.addProcess(getOwner(), playType, selectInfoList);
		} else {
			for (EDropType goodsType : dropGoodsInfo.keySet()) {

				ChangeUtil.addProcess(getOwner(), playType,
						dropGoodsInfo.get(goodsType));
			}
		}
		// Logging errors are caught so they cannot escape after the grant has gone through; after
		// release ownerId is -1 and no row is written.
		try {
			// 记录掉落组日志
			if (ownerId > 0) {
				String awardStr = getAwardStr(index);
				DropGroupBean log = new DropGroupBean();
				log.setRoleId(ownerId);
				log.setDropId(getDropGroupId());
				log.setAwardStr(awardStr);
				log.setPlayType(playType.getValue());

				DropGroupProvider.getInstance().addLogBean(log);
			}
		} catch (Exception e) {
			log.error("记录掉落组日志错误", e);
		}
	}

	public Map<EDropType, List<ChangeInfo>> getDropGoodsInfo() {
		return dropGoodsInfo;
	}
	
	/**
	 * Builds a new flat list on each call, so callers may change it without touching the stored
	 * lists.
	 */
	public List<ChangeInfo> getAllDropGoodsInfo() {
		List<ChangeInfo> allDropGoodsInfo = new ArrayList<ChangeInfo>();
		if (dropGoodsInfo != null) {
			for(List<ChangeInfo> list : dropGoodsInfo.values()){
				allDropGoodsInfo.addAll(list);
			}
		}
		return allDropGoodsInfo;
	}
	
	/**
	 * Merges entries of one type by refId into new ChangeInfo objects with level -1, e.g.
	 * (5,2),(7,1),(5,3) gives (5,5),(7,1). Role entries are never merged and yield an empty list.
	 * With effect true the stored list is refilled in place, so the map keeps the same list
	 * object.
	 */
	public List<ChangeInfo> combineGoods(EDropType goodsType, boolean effect) {

		List<ChangeInfo> combineGoodsInfoList = new ArrayList<ChangeInfo>();

		if (!dropGoodsInfo.containsKey(goodsType)
				|| goodsType == EDropType.Role) {
			return combineGoodsInfoList;
		}

		List<ChangeInfo> originList = dropGoodsInfo.get(goodsType);

		for (ChangeInfo goodsInfo : originList) {

			boolean hasCombine = false;

			for (ChangeInfo combineGoodsInfo : combineGoodsInfoList) {

				if (combineGoodsInfo.getRefId() == goodsInfo.getRefId()) {

					combineGoodsInfo.setCount(goodsInfo.getCount()
							+ combineGoodsInfo.getCount());

					hasCombine = true;
				}
			}

			if (!hasCombine) {

				ChangeInfo newCombineGoodInfo = TypeFactory.createChangeInfo(
						goodsInfo.getDropType(), goodsInfo.getRefId(),
						goodsInfo.getCount(), -1);

				combineGoodsInfoList.add(newCombineGoodInfo);
			}
		}

		if (effect) {

			originList.clear();

			originList.addAll(combineGoodsInfoList);
		}

		return combineGoodsInfoList;
	}

	public void combineAllType() {

		for (EDropType dropType : dropGoodsInfo.keySet()) {

			combineGoods(dropType, true);
		}
	}

	public int getDropGroupId() {
		return dropGroupId;
	}

	/**
	 * Clearing each list before the map also empties any list obtained earlier from
	 * getDropGoodsInfo.
	 */
	public void release() {

		ownerId = -1;

		dropGroupId = -1;

		for (List<ChangeInfo> value : dropGoodsInfo.values()) {

			value.clear();
		}

		dropGoodsInfo.clear();
	}

	/**
	 * Looks the player up by id on each call instead of holding a reference, so the result may be
	 * null.
	 */
	public GamePlayer getOwner() {
		return (GamePlayer) ApplicationContext.playerContext
				.searchPlayer(ownerId);
	}

	public String getAwardStr() {
		return getAwardStr(-1);
	}

	/**
	 * Same 1-based index as reward; a non-positive index joins the log strings of all entries in
	 * getAllDropGoodsInfo order.
	 */
	public String getAwardStr(int index) {
		String awards = "";
		if (index > 0){
			List<ChangeInfo> changeInfoList = getAllDropGoodsInfo();
			ChangeInfo target = changeInfoList.get(index - 1);
			awards = target.getAwardLogStr();
		}else{
			for(ChangeInfo changeInfo : getAllDropGoodsInfo()){
				awards += changeInfo.getAwardLogStr();
			}
		}
		
		return awards;
	}

	/**
	 * Collects guIds of the given type here and, recursively, in the child groups held by
	 * DropGroup entries.
	 */
	public List<Long> getDropGoodsId(EDropType type) {

		List<Long> goodIdList = new ArrayList<Long>();

		if (dropGoodsInfo.containsKey(type)) {

			List<ChangeInfo> changeInfoList = dropGoodsInfo.get(type);

			for (ChangeInfo changeInfo : changeInfoList) {

				goodIdList.add( changeInfo.getGuId());
			}
		}

		if (dropGoodsInfo.containsKey(EDropType.DropGroup)) {

			List<ChangeInfo> dropGroupChangeInfoList = dropGoodsInfo
					.get(EDropType.DropGroup);

			for (ChangeInfo dropGroupChangeInfo : dropGroupChangeInfoList) {

				List<DropGroup> dropGroupList = dropGroupChangeInfo.getDropGroupList();

				for (DropGroup dropGroup : dropGroupList) {

					goodIdList.addAll(dropGroup.getDropGoodsId(type));
				}
			}
		}

		return goodIdList;
	}

	/**
	 * Sums counts per guId over this group and all nested child groups, e.g. guId 100 with count 2
	 * here and 3 in a child gives 100 -> 5.
	 */
	public Map<Long, Integer> getDropGoods(EDropType type) {

		Map<Long, Integer> goods = Maps.newHashMap();

		if (dropGoodsInfo.containsKey(type)) {

			List<ChangeInfo> changeInfoList = dropGoodsInfo.get(type);

			for (ChangeInfo changeInfo : changeInfoList) {

				int count = goods.get( changeInfo.getGuId()) == null ? 0
						: goods.get( changeInfo.getGuId()).intValue();
				goods.put( changeInfo.getGuId(),
						count + changeInfo.getCount());
			}
		}

		if (dropGoodsInfo.containsKey(EDropType.DropGroup)) {

			List<ChangeInfo> dropGroupChangeInfoList = dropGoodsInfo
					.get(EDropType.DropGroup);

			for (ChangeInfo dropGroupChangeInfo : dropGroupChangeInfoList) {

				List<DropGroup> dropGroupList = dropGroupChangeInfo.getDropGroupList();

				for (DropGroup dropGroup : dropGroupList) {

					for (Map.Entry<Long, Integer> entry : dropGroup
							.getDropGoods(type).entrySet()) {
						int count = goods.get(entry.getKey()) == null ? 0
								: goods.get(entry.getKey()).intValue();
						goods.put(entry.getKey(),
								count + entry.getValue().intValue());
					}
				}
			}
		}

		return goods;
	}

	public List<S2C_Protocol.DropInfo> getGoodInfoMsgList() {
		List<S2C_Protocol.DropInfo> msgList = new ArrayList<S2C_Protocol.DropInfo>();
		List<ChangeInfo> allChangeInfoList = getAllDropGoodsInfo();
		for(ChangeInfo changeInfo : allChangeInfoList){
			msgList.addAll(changeInfo.getGoodInfoMsgList());
		}
		return msgList;
	}
	
	/**
	 * Entries pass through addDropGoods, so a DropGroup-type entry rolls fresh child groups from
	 * this group's current stack.
	 */
	public void parse(Blob.DropGroupProto dropGroupProto) {
		for(Blob.ChangeInfoProto changeInfoProto : dropGroupProto.getChangeInfosList()){
			ChangeInfo addGoodsInfo = TypeFactory.createChangeInfo(EDropType.valueOf(changeInfoProto.getDropType()), changeInfoProto.getRefId(), changeInfoProto.getCount(), changeInfoProto.getLevel());
			addDropGoods(addGoodsInfo);
		}
	}

	public Blob.DropGroupProto build() {
		Blob.DropGroupProto.Builder builder = Blob.DropGroupProto.newBuilder();
		for(ChangeInfo changeInfo : getAllDropGoodsInfo()){
			builder.addChangeInfos(changeInfo.build());
		}
		return builder.build();
	}
	
	
}
