/*
 * Keeps one player's wake-up records (one per card) and their wake-up equipment stock (one counted
 * entry per equipment ref id) in memory. load reads them from the providers, and save hands them
 * back. Wear, level-up, add, cost, compose and sell change the beans in place. Each change sets
 * the bean's operator type to ADD, UPDATE or DELETE and pushes the changed entries to the client.
 * Removed entries move from the live maps into the delete maps, so save can still pass their
 * DELETE state to the providers. A card-deletion event (1010) removes that card's wake-up record.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardwakeup.CardWakeupBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipProvider;
import com.taldatec.dao.sql.logic.wakeup.WakeUpProvider;
import com.taldatec.dao.sql.logic.wakeupmark.WakeUpMarkBean;
import com.taldatec.dao.sql.logic.wakeupmark.WakeUpMarkProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.wakeupdef.WakeUpCostDefData;
import com.taldatec.data.wakeupdef.WakeUpCostDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipGroupDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipGroupDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpLevelDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.CollectionUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Declares CardModular as a dependency; the card lookups, same-ref queries and card deletions here
 * all go through player.cardModular.
 */
@Depend({ CardModular.class })
public class WakeUpModular extends ResidentModular implements IWakeUpModular
{
	private WakeUpProvider wakeUpProvider = WakeUpProvider.getInstance();
	private WakeUpEquipProvider wakeUpEquipProvider = WakeUpEquipProvider.getInstance();
	private WakeUpMarkProvider wakeUpMarkProvider = WakeUpMarkProvider.getInstance();
	// Live wake-up records keyed by card id; a card gets an entry only once addWakeUp or load
	// creates one.
	private Map<Long, WakeUp> wakeUpMap = new ConcurrentHashMap<Long, WakeUp>();
	// Records taken out of wakeUpMap, already flagged DELETE, kept so save still hands them to the
	// provider.
	private Map<Long, WakeUp> deleteWakeUps = new ConcurrentHashMap<Long, WakeUp>();

	// Owned equipment keyed by ref id; the stack size lives in the bean's num rather than in
	// separate entries.
	private Map<Integer, WakeUpEquip> wakeUpEquipMap = new ConcurrentHashMap<Integer, WakeUpEquip>();
	// Equipment entries whose count reached zero in costWakeUpEquip, flagged DELETE and kept for
	// save.
	private Map<Integer, WakeUpEquip> deleteWakeUpEquips = new ConcurrentHashMap<Integer, WakeUpEquip>();
	
	// Set only by load; it stays null before then, which is why sendWakeUpEquipMark checks it.
	private WakeUpMark wakeUpMark;

	public int load()
	{
		// The live maps are cleared first so a repeated load does not mix old entries with freshly
		// read ones.
		wakeUpMap.clear();
		wakeUpEquipMap.clear();
		
		List<WakeUpBean> wakeUpBeanList = this.wakeUpProvider.getWakeUpBeanList(player.joinGameRoleId);
		init(wakeUpBeanList);
		
		
		List<WakeUpEquipBean> wakeUpEquipBeanList = this.wakeUpEquipProvider.getWakeUpEquipBeanList(player.joinGameRoleId);
		if(wakeUpEquipBeanList != null && wakeUpEquipBeanList.size() >0)
		{
			for(WakeUpEquipBean wakeUpEquipBean : wakeUpEquipBeanList)
			{
				WakeUpEquip wakeUpEquip = new WakeUpEquip(wakeUpEquipBean);
				this.wakeUpEquipMap.put(wakeUpEquipBean.getRefWakeUpEquipId(), wakeUpEquip);
			}
		}
		
		WakeUpMarkBean wakeUpMarkBean = this.wakeUpMarkProvider.getWakeUpMarkBean(player.joinGameRoleId);
		// With no stored mark row, a new bean flagged ADD is built so the mark can be saved for
		// the first time.
		if(wakeUpMarkBean == null){
			wakeUpMarkBean = new WakeUpMarkBean();
			wakeUpMarkBean.setRoleId(player.joinGameRoleId);
			wakeUpMarkBean.setOperatorType(OperateType.ADD);
		}
		wakeUpMark = new WakeUpMark(wakeUpMarkBean, player);
		return ErrorCodeDefData.SUCCESS;
	}
	
	//////////////////////////供测试专用的API////////////////////
	public boolean initRobot(WakeUpBean ... beans)
	{
		try{
			// Fills wakeUpMap straight from the given beans, without the provider or the
			// open/level checks of addWakeUp; any exception is logged and reported as false.
			init(Arrays.asList(beans));
			return true;
		}catch(Exception e){
			this.logger.error("初始化机器人卡牌数据出现异常：", e);
			return false;
		}
	}
	
	private void init(List<WakeUpBean> wakeUpBeanList)
	{
		// A null or empty list adds nothing, and a later bean with the same card id replaces the
		// earlier entry.
		if(wakeUpBeanList != null && wakeUpBeanList.size() >0)
		{
			for(WakeUpBean wakeUpBean : wakeUpBeanList)
			{
				WakeUp wakeUp = new WakeUp(wakeUpBean, player);
				wakeUpMap.put(wakeUpBean.getCardId(), wakeUp);
			}
		}
	}

	public void save()
	{
		// Removed beans are handed over before live ones; the operator type each bean carries, set
		// by the methods here, marks it as added, updated or deleted.
		this.wakeUpProvider.savePojos(deleteWakeUps.values());
		this.wakeUpProvider.savePojos(wakeUpMap.values());
		
		this.wakeUpEquipProvider.savePojos(deleteWakeUpEquips.values());
		this.wakeUpEquipProvider.savePojos(wakeUpEquipMap.values());
		this.wakeUpMarkProvider.savePojo(wakeUpMark);
	}

	//进入游戏后发送起武者养成数据（发送卡牌武者养成数据，发送武器数据）
	public void onRoleJoinGame()
	{
		// Sends all card records, all equipment counts, and then the mark list.
		sendAllWakeUpInfoList();
		sendAllWakeUpEquipInfoList();
		sendWakeUpEquipMark();
	}

	public void registerListener()
	{
		// 1010: 删除卡牌事件
		this.eventRegister.registListener(new EventListener(1010)
		{
			public void onEvent(Event event)
			{
				DeleteCardEvent deleteCardEvent = (DeleteCardEvent)event;
				long cardId = deleteCardEvent.getCardId();
				
				deleteWakeUp(cardId);
			}
		});
	}

	private int addWakeUp(long cardId)
	{
		// Creates a level 0, stage 0 record for a card on first use. It returns SUCCESS without
		// change when a record already exists, and an error code when the feature is closed, the
		// card is missing or cannot develop, or the card level does not allow wake-up level 0.
		if(!player.openControlModular.isOpened(EOpenModularType.WakeUp))
		{
			return ErrorCodeDefData.WAKE_UP_NOT_OPEN;
		}
		
		if (!this.wakeUpMap.containsKey(cardId))
		{
			Card card = player.cardModular.getCardById(cardId);
			
			if(card == null){
				return ErrorCodeDefData.WAKE_UP_NO_CARD;
			}
			if(!card.canDevelop()){
				return ErrorCodeDefData.WAKE_UP_NO_CARD;
			}
			
			int curLevel = card.getBean().getLevel();
			boolean canLevelUp = WakeUpLevelDefDataManager.getInstance().canLevelUpWakeUpLevel(curLevel, 0);
			if(!canLevelUp){
				return ErrorCodeDefData.WAKE_UP_CARD_LEVEL_LESS;
			}
			
			Set<Long> updateList = new LinkedHashSet();
			
			WakeUpBean wakeUpBean = new WakeUpBean();
			wakeUpBean.setRoleId(player.joinGameRoleId);
			wakeUpBean.setCardId(cardId);
			wakeUpBean.setWakeUpLevel(0);
			wakeUpBean.setWakeUpStateLevel(0);
			// Worn ids are stored as "id," pieces appended one after another, so a non-empty list
			// always ends with a comma.
			wakeUpBean.setWearWakeUpEquipIds("");
			wakeUpBean.setOperatorType(OperateType.ADD);
			
			WakeUp wakeUp = new WakeUp(wakeUpBean, player);
			this.wakeUpMap.put(cardId, wakeUp);
			
			updateList.add(cardId);
			
			// Only the new record is pushed to the client, as a one-element list.
			sendWakeUpInfoList(updateList);
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	public void deleteWakeUp(long cardId)
	{
		Set<Long> updateList = new LinkedHashSet();
		
		// Unknown card ids are ignored, so a card that never had a wake-up record can be deleted
		// without effect here.
		if(!this.wakeUpMap.containsKey(cardId)){
			return;
		}
		
		WakeUp wakeUp = this.wakeUpMap.get(cardId);
		wakeUp.getBean().setOperatorType(OperateType.DELETE);
		
		// The record leaves the live map, so later sends and lookups skip it, but the
		// DELETE-flagged bean is still saved through deleteWakeUps.
		this.wakeUpMap.remove(cardId);
		this.deleteWakeUps.put(cardId, wakeUp);
	}

	public int wearWakeUpEquip(long cardId, int wakeUpEquipRefId)
	{
		// The result of addWakeUp is not checked; if it could not create a record, the lookup
		// below finds nothing and WAKE_UP_NO_CARD is returned.
		addWakeUp(cardId);
		// 验证合法性
		WakeUp wakeUp = this.wakeUpMap.get(cardId);
		if(wakeUp == null)
		{
			return ErrorCodeDefData.WAKE_UP_NO_CARD;
		}

		WakeUpBean wakeUpBean = wakeUp.getBean();
		String wearWakeUpEquipIds = wakeUpBean.getWearWakeUpEquipIds();
		// A null stored list is treated as empty, so nothing counts as worn.
		wearWakeUpEquipIds = wearWakeUpEquipIds == null ? "" : wearWakeUpEquipIds;

		// Matched as a whole entry of the comma-joined list, so only the exact id counts as
		// already worn.
		if (("," + wearWakeUpEquipIds).contains("," + wakeUpEquipRefId + ","))
		{
			return ErrorCodeDefData.WAKE_UP_HAS_WEAR;
		}

		// 判读该卡牌当前等阶
		Card card = player.cardModular.getCardById(cardId);

		int curWakeUpLevel = wakeUpBean.getWakeUpLevel();
		int curWakeUpStateLevel = wakeUpBean.getWakeUpStateLevel();

		// The card's character data gives the equipment group. Together with the current level and
		// stage it selects which equipment ids may be worn now.
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId());
		int wearGroupId = characterDefData.WakeUpEquipGroupID;

		WakeUpEquipGroupDefData wakeUpEquipGroupDefData = WakeUpEquipGroupDefDataManager.getInstance().getWakeUpEquipGroupDefData(wearGroupId, curWakeUpLevel,
			curWakeUpStateLevel);
		if(wakeUpEquipGroupDefData == null)
		{
			return ErrorCodeDefData.WAKE_UP_DICT_ERROR;
		}
		
		List<Integer> equipList = CollectionUtil.intArrayToList(wakeUpEquipGroupDefData.Equip);
		// Only ids listed in the group's Equip array for this level and stage can be worn.
		if(!equipList.contains(wakeUpEquipRefId))
		{
			return ErrorCodeDefData.WAKE_UP_CAN_NOT_WEAR;
		}
		
		// 检查是否拥有该武器
		WakeUpEquip ownEquip = this.wakeUpEquipMap.get(wakeUpEquipRefId);
		// At least one piece must be in stock, which also guarantees costWakeUpEquip below finds
		// the entry.
		if(ownEquip == null || ownEquip.getBean().getNum() < 1)
		{
			return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
		}
		
		// 穿武器
		wearWakeUpEquipIds = wearWakeUpEquipIds + wakeUpEquipRefId + ",";
		wakeUpBean.setWearWakeUpEquipIds(wearWakeUpEquipIds);
		wakeUpBean.setOperatorType(OperateType.UPDATE);
		Set<Long> updateList = new LinkedHashSet<Long>();
		updateList.add(cardId);
		sendWakeUpInfoList(updateList);

		// 消耗武器
		int[] costEquipRefIds = new int[1];
		costEquipRefIds[0] = wakeUpEquipRefId;
		int[] costNum = new int[1];
		costNum[0] = 1;
		// Wearing uses up one piece. If that was the last one, the entry moves to
		// deleteWakeUpEquips and the client receives a delete list instead of an update.
		this.costWakeUpEquip(costEquipRefIds, costNum);

		// 重算卡牌
		int beforeFightNum = player.roleModular.getFightNum();
		// Fight number and the team wake-up task are refreshed only when the card is a battle
		// card.
		if (card.isBattlecard())
		{
			player.roleModular.updateFightNum();
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamWakeUpLevel, 0, new int[0]));

		}
		int afterFightNum = player.roleModular.getFightNum();

		return ErrorCodeDefData.SUCCESS;
	}

	// 武者升级
	public int levelUpWakeUp(long cardId)
	{
		// The record is created on demand. Any failure inside addWakeUp shows up as the null check
		// below returning WAKE_UP_NO_CARD.
		if(!this.wakeUpMap.containsKey(cardId)){
			addWakeUp(cardId);
		}
		
		WakeUp wakeUp = this.wakeUpMap.get(cardId);
		if(wakeUp == null)
		{
			return ErrorCodeDefData.WAKE_UP_NO_CARD;
		}

		// 判读该卡牌当前等阶
		Card card = player.cardModular.getCardById(cardId);
		WakeUpBean wakeUpBean = wakeUp.getBean();

		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId());
		int wearGroupId = characterDefData.WakeUpEquipGroupID;
		int costGroupId = characterDefData.WakeUpCostGroupID;

		int cardLevel = card.getBean().getLevel();
		int curWakeUpLevel = wakeUpBean.getWakeUpLevel();
		int curWakeUpStateLevel = wakeUpBean.getWakeUpStateLevel();

		// The card's own level caps how far the wake-up level can rise.
		if(!WakeUpLevelDefDataManager.getInstance().canLevelUpWakeUpLevel(cardLevel, curWakeUpLevel))
		{
			return ErrorCodeDefData.WAKE_UP_CAN_NOT_LEVEL_UP;
		}

		// Holds the next wake-up level at index 0 and the next stage at index 1. Null means the
		// cost group has no step after the current one.
		int[] nextWakeUp = WakeUpCostDefDataManager.getInstance().getNextLevelInfo(costGroupId, curWakeUpLevel, curWakeUpStateLevel);
		if(nextWakeUp == null)
		{
			return ErrorCodeDefData.WAKE_UP_CAN_NOT_LEVEL_UP;
		}

		// 判读该阶段是否佩戴了指定武器
		WakeUpEquipGroupDefData wakeUpEquipGroupDefData = WakeUpEquipGroupDefDataManager.getInstance().getWakeUpEquipGroupDefData(wearGroupId, curWakeUpLevel,
			curWakeUpStateLevel);
		int[] wakeUpEquipRefIds = wakeUpEquipGroupDefData.Equip;
		String hasWearRefIds = wakeUpBean.getWearWakeUpEquipIds();
		hasWearRefIds = hasWearRefIds == null ? "" : hasWearRefIds;
		for(int needRefId : wakeUpEquipRefIds)
		{
			// Every equipment id of the current group must be worn. For example, a worn list
			// "101,205," passes for Equip {101, 205} and fails for {101, 300}.
			if(!("," + hasWearRefIds).contains("," + needRefId + ","))
			{
				return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
			}
		}

		player.logParam.setLogStrParam1(card.toString());
		
		WakeUpCostDefData wakeUpCostDefData = WakeUpCostDefDataManager.getInstance().getWakeUpCostDefData(costGroupId, curWakeUpLevel, curWakeUpStateLevel);
		FinanceBalanceInfo coinBalanceInfo = player.balanceModular.createFinanceBalance(ECoinChangePath.WakeUp.getPlayType(), ActionType.DELETE, FinanceType.COIN, wakeUpCostDefData.Gold);
		ItemBalanceInfo itemBalanceInfo = player.balanceModular.createItemBalance(ECoinChangePath.WakeUp.getPlayType(), ActionType.DELETE, wakeUpCostDefData.PCostID, wakeUpCostDefData.Partner);
		// The same-ref card count is checked before any balance is touched, so a shortage returns
		// without spending coin or items.
		List<Long> hasSameCardIdList = player.cardModular.getSameRefIdCardIds(cardId, card.getBean().getCardRefId());
		int hasSameCardNum = hasSameCardIdList.size();
		
		if(hasSameCardNum < wakeUpCostDefData.Card)
		{
			return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
		}
		
		// Coin and item costs are settled together in BalanceModular.checkAndProcess. A
		// non-success code is returned as-is, before any wake-up or card state below is changed.
		int resultCode = BalanceModular.checkAndProcess(player, coinBalanceInfo, itemBalanceInfo);
		if(resultCode != ErrorCodeDefData.SUCCESS)
		{
			return resultCode;
		}
		
		//扣除武者的佩戴列表
		wakeUpBean.setWearWakeUpEquipIds("");
		wakeUpBean.setOperatorType(OperateType.UPDATE);
		
		//扣除卡牌
		card.getBean().setCostWakeUpMoney(card.getBean().getCostWakeUpMoney() + wakeUpCostDefData.Gold);
		card.getBean().setCostWakeUpBolus(card.getBean().getCostWakeUpBolus() + wakeUpCostDefData.Partner);
		if(wakeUpCostDefData.Card > 0)
		{
			// The first Card ids of the same-ref list are consumed. For example, Card = 2 with ids
			// [11, 12, 13] deletes 11 and 12.
			List<Long> costCardIds = hasSameCardIdList.subList(0, wakeUpCostDefData.Card);
			player.cardModular.deleteCard(costCardIds, EPlayType.CardWakeUp);
			
			card.getBean().setCostWakeUpCards(card.getBean().getCostWakeUpCards() + wakeUpCostDefData.Card);
		}
		card.getBean().setOperatorType(OperateType.UPDATE);
		//升级武者
		wakeUpBean.setWakeUpLevel(nextWakeUp[0]);
		wakeUpBean.setWakeUpStateLevel(nextWakeUp[1]);
		wakeUpBean.setOperatorType(OperateType.UPDATE);
		
		Set<Long> updateList = new LinkedHashSet<Long>();
		updateList.add(cardId);
		sendWakeUpInfoList(updateList);
		
		// The fight number before and after the refresh is captured for the wake-up log below.
		int beforeFightNum = player.roleModular.getFightNum();
		if(card.isBattlecard())
		{
			player.roleModular.updateFightNum();
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamWakeUpLevel, 0, new int[0]));
		}
		int afterFightNum = player.roleModular.getFightNum();
		
		//记录日志
		try
		{
			CardWakeupBean cardWakeupLog = new CardWakeupBean();
			cardWakeupLog.setRoleId(player.joinGameRoleId);
			cardWakeupLog.setCostMoney(wakeUpCostDefData.Gold);
			cardWakeupLog.setCostWakeUpBolus(wakeUpCostDefData.Partner);
			cardWakeupLog.setWakeUpLevel(wakeUpBean.getWakeUpLevel());
			cardWakeupLog.setWakeUpStateLevel(wakeUpBean.getWakeUpStateLevel());
			cardWakeupLog.setBeforeFightNum(beforeFightNum);
			cardWakeupLog.setAfterFightNum(afterFightNum);
			cardWakeupLog.setCardId(card.getBean().getPKId());
			cardWakeupLog.setCardRefId(card.getBean().getCardRefId());
			cardWakeupLog.setStrParam1(card.toString());
			cardWakeupLog.setIntParam1(card.getBean().getPositionId());
			
			LogUtil.addLog(ELogType.CardWakeUp, cardWakeupLog);
		}catch(Exception e)
		{
			logger.error("记录" + ELogType.CardWakeUp.toString() + "错误", e);
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	// 添加通用模板掉落的武者装备
	public void addDropGoods(List<ChangeInfo> list, EPlayType playType)
	{
		// Each drop entry's refId and count are added as equipment, with one client update per
		// entry; a null or empty list does nothing.
		if(list == null || list.size() == 0)
		{
			return;
		}

		for(ChangeInfo dropGoodsInfo : list)
		{
			int refId = dropGoodsInfo.getRefId();
			int num = dropGoodsInfo.getCount();
			addWakeUpEquip(refId, num);
		}
	}

	// 添加武者装备
	public void addWakeUpEquip(int wakeUpEquipRefId, int num)
	{
		Set<Integer> updateList = new LinkedHashSet();
		// An existing ref id only grows its num and is flagged UPDATE. Otherwise a new bean
		// flagged ADD is put into the live map.
		if(wakeUpEquipMap.containsKey(wakeUpEquipRefId))
		{
			// 修改
			WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
			WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
			wakeUpEquipBean.setNum(wakeUpEquipBean.getNum() + num);
			wakeUpEquipBean.setOperatorType(OperateType.UPDATE);
		}else
		{
			// 新增
			WakeUpEquipBean wakeUpEquipBean = new WakeUpEquipBean();
			wakeUpEquipBean.setRoleId(player.joinGameRoleId);
			wakeUpEquipBean.setRefWakeUpEquipId(wakeUpEquipRefId);
			wakeUpEquipBean.setNum(num);
			this.wakeUpEquipMap.put(wakeUpEquipRefId, new WakeUpEquip(wakeUpEquipBean));
			wakeUpEquipBean.setOperatorType(OperateType.ADD);
		}
		
		updateList.add(wakeUpEquipRefId);

		// The client receives the entry's new total, not the amount added.
		sendWakeUpEquipInfoList(updateList);
	}

	public int costWakeUpEquip(int[] wakeUpEquipRefIds, int[] costNums)
	{
		Set<Integer> updateList = new LinkedHashSet();
		Set<Integer> delList = new LinkedHashSet();
		
		for(int i=0; i<wakeUpEquipRefIds.length; i++)
		{
			int wakeUpEquipRefId = wakeUpEquipRefIds[i];
			int costNum = costNums[i];
			
			if(!this.wakeUpEquipMap.containsKey(wakeUpEquipRefId)){
				return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
			}
			
			WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
			WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
			
			int curNum = wakeUpEquipBean.getNum();
			// A missing ref id or a stock below the cost stops the loop and returns an error code.
			if(curNum < costNum){
				return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
			}
			
			// Taking less than the stock leaves an UPDATE entry, for example 3 minus 1 leaves 2.
			// Taking exactly the stock, for example 3 of 3, retires the entry to
			// deleteWakeUpEquips.
			if(costNum < curNum)
			{
				//修改
				wakeUpEquipBean.setNum(curNum - costNum);
				wakeUpEquipBean.setOperatorType(OperateType.UPDATE);
				updateList.add(wakeUpEquipRefId);
			}
			
			if(costNum == curNum)
			{
				//删除
				wakeUpEquipBean.setOperatorType(OperateType.DELETE);
				this.wakeUpEquipMap.remove(wakeUpEquipRefId);
				this.deleteWakeUpEquips.put(wakeUpEquipRefId, wakeUpEquip);
				
				delList.add(wakeUpEquipRefId);
			}
		}
		
		// Updated counts and removed ids go out as separate messages; both send methods send
		// nothing for an empty set.
		sendWakeUpEquipInfoList(updateList);
		sendWakeUpEquipInfoDeleteList(delList);
		
		return ErrorCodeDefData.SUCCESS;
	}

	// 合成装备
	public int composeWakeUpEquip(int targetWakeUpEquipRefId)
	{
		// A target equipment id with no definition gets WAKE_UP_EQUIP_NO_EXIT.
		WakeUpEquipDefData targetWakeUpEquipDefData = WakeUpEquipDefDataManager.getInstance().getDefData(targetWakeUpEquipRefId);
		if(targetWakeUpEquipDefData == null)
		{
			return ErrorCodeDefData.WAKE_UP_EQUIP_NO_EXIT;
		}

		// Combines lists the ingredient ref ids and Counts the amount of each, index for index.
		int[] costWakeUpEquipRefIds = targetWakeUpEquipDefData.Combines;
		int[] costCounts = targetWakeUpEquipDefData.Counts;
		
		// Arrays of different length are treated as a data-table error before any stock is
		// touched.
		if(costWakeUpEquipRefIds.length != costCounts.length)
		{
			return ErrorCodeDefData.WAKE_UP_DICT_ERROR;
		}

		// 合法性check
		for(int i=0; i<costWakeUpEquipRefIds.length; i++)
		{
			if(!wakeUpEquipMap.containsKey(costWakeUpEquipRefIds[i]))
			{
				return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
			}

			WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(costWakeUpEquipRefIds[i]);
			if(costCounts[i] > wakeUpEquip.getBean().getNum())
			{
				return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
			}
		}

		// 消耗物品
		costWakeUpEquip(costWakeUpEquipRefIds, costCounts);

		// 新增物品
		addWakeUpEquip(targetWakeUpEquipRefId, 1);

		return ErrorCodeDefData.SUCCESS;
	}

	public void sendWakeUpInfoList(Set<Long> cardIds)
	{
		S2C_Protocol.WakeUpInfoList.Builder listBuilder = S2C_Protocol.WakeUpInfoList.newBuilder();
		for(long cardId : cardIds)
		{
			// Ids without a live record are skipped, and so are negative ids. Records are not
			// split into batches, unlike equipment.
			if(this.wakeUpMap.containsKey(cardId) && cardId >= 0)
			{
				WakeUp wakeUp = this.wakeUpMap.get(cardId);
				listBuilder.addWakeUpInfoList(wakeUp.getWakeUpInfoMsg());
			}
		}
		
		// Nothing is sent when no id matched.
		if(listBuilder.getWakeUpInfoListCount() > 0)
		{
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_INFO_LIST.getId(), listBuilder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

	public void sendWakeUpInfoDeleteList(Set<Long> delCardIds)
	{
		// A null or empty set sends nothing; otherwise all ids go out in one delete message.
		if(delCardIds == null || delCardIds.size() == 0){
			return;
		}
		
		S2C_Protocol.WakeUpInfoDeleteList.Builder builder = S2C_Protocol.WakeUpInfoDeleteList.newBuilder();
		builder.addAllCardIds(delCardIds);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_INFO_DELETE_LIST.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	public void sendAllWakeUpInfoList()
	{
		// Passes the map's key set itself rather than a copy.
		Set<Long> allCardIds = this.wakeUpMap.keySet();
		sendWakeUpInfoList(allCardIds);
	}

	public void sendWakeUpEquipInfoList(Set<Integer> wakeUpEquipRefIds)
	{
		List<S2C_Protocol.WakeUpEquipInfo.Builder> infoList = new ArrayList<S2C_Protocol.WakeUpEquipInfo.Builder>();
		for(int wakeUpEquipRefId : wakeUpEquipRefIds)
		{
			// Ref ids no longer held are skipped, so removed equipment has to be reported through
			// sendWakeUpEquipInfoDeleteList.
			if(!this.wakeUpEquipMap.containsKey(wakeUpEquipRefId)){
				continue;
			}
			
			WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
			WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
			
			S2C_Protocol.WakeUpEquipInfo.Builder wakeUpEquipInfoBuilder = S2C_Protocol.WakeUpEquipInfo.newBuilder();
			wakeUpEquipInfoBuilder.setWakeUpEquipRefId(wakeUpEquipRefId);
			wakeUpEquipInfoBuilder.setNum(wakeUpEquipBean.getNum());
			infoList.add(wakeUpEquipInfoBuilder);
		}
		
		// Splits the entries into messages of at most PROTOCOL_MAX_LIST. If the limit were 50,
		// then 120 entries give round 2 and left 20: two full messages, then one of 20.
		int round = infoList.size() / ConstantDefData.PROTOCOL_MAX_LIST;
		int left = infoList.size() % ConstantDefData.PROTOCOL_MAX_LIST;
		
		for(int r=0; r<round; r++)
		{
			S2C_Protocol.WakeUpEquipInfoList.Builder listBuilder = S2C_Protocol.WakeUpEquipInfoList.newBuilder();
			for(int i=0; i<ConstantDefData.PROTOCOL_MAX_LIST; i++)
			{
				listBuilder.addWakeUpEquipInfoList(infoList.get(r * ConstantDefData.PROTOCOL_MAX_LIST + i));
			}
			
			if(listBuilder.getWakeUpEquipInfoListCount() > 0)
			{
				IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST.getId(), listBuilder.build(), player);
				MessageHelper.sendMessage(player.session, repMessage);
			}
		}
		
		S2C_Protocol.WakeUpEquipInfoList.Builder leftBuilder = S2C_Protocol.WakeUpEquipInfoList.newBuilder();
		for(int l=0; l<left; l++)
		{
			leftBuilder.addWakeUpEquipInfoList(infoList.get(round * ConstantDefData.PROTOCOL_MAX_LIST + l));
		}
		
		// When the count is an exact multiple of the limit, left is 0 and no trailing empty
		// message is sent.
		if(leftBuilder.getWakeUpEquipInfoListCount() > 0)
		{
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST.getId(), leftBuilder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

	public void sendWakeUpEquipInfoDeleteList(Set<Integer> delWakeUpEquipRefIds)
	{
		// A null or empty set sends nothing.
		if(delWakeUpEquipRefIds == null || delWakeUpEquipRefIds.size() == 0){
			return;
		}
		
		S2C_Protocol.WakeUpEquipInfoDeleteList.Builder builder = S2C_Protocol.WakeUpEquipInfoDeleteList.newBuilder();
		builder.addAllWakeUpEquipRefIdList(delWakeUpEquipRefIds);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	public void sendAllWakeUpEquipInfoList()
	{
		Set<Integer> allWakeUpEquipRefIds = this.wakeUpEquipMap.keySet();
		sendWakeUpEquipInfoList(allWakeUpEquipRefIds);
	}

	public Map<Long, WakeUp> getWakeUpMap()
	{
		// Returns the live map itself, so callers see later changes and can change it.
		return wakeUpMap;
	}

	public List<Integer> getAllCostAndWearEquipRefIds(long cardId)
	{
		// Collects the equipment ids the group lists for the record's current level and stage,
		// followed by the ids currently worn. Duplicates are kept.
		List<Integer> refList = new ArrayList<Integer>();
		
		WakeUp wakeUp = wakeUpMap.get(cardId);
		// A card with no wake-up record, or a record whose card no longer exists, yields an empty
		// list.
		if(wakeUp == null){
			return refList;
		}
		
		Card card = player.cardModular.getCardById(cardId);
		if(card == null){
			return refList;
		}
		
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId());
		int curWakeUpLevel = wakeUp.getBean().getWakeUpLevel();
		int curWakeUpStageLevel = wakeUp.getBean().getWakeUpStateLevel();
		int wearGroupId = characterDefData.WakeUpEquipGroupID;
		refList.addAll(WakeUpEquipGroupDefDataManager.getInstance().getWakeUpCostEquipRefIds(wearGroupId, curWakeUpLevel, curWakeUpStageLevel));
		refList.addAll(wakeUp.getCurWearEquipRefIds());

		return refList;
	}

	public Map<Integer, Integer> getAllCostAndWearEquipRefMap(long cardId)
	{
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		// Counts how often each id appears in getAllCostAndWearEquipRefIds. For example, [101,
		// 205, 101] gives {101=2, 205=1}.
		List<Integer> list = getAllCostAndWearEquipRefIds(cardId);
		
		for(int refId : list)
		{
			if(map.containsKey(refId)){
				int curNum = map.get(refId);
				curNum += 1;
				map.put(refId, curNum);
			}else{
				map.put(refId, 1);
			}
		}
		
		return map;
	}
	
	/**
	 * 消息开关
	 * @param refId
	 * @return
	 */
	public int markSwitch(int refId){
		// Delegates to the mark loaded in load, so it must not run before load.
		return this.wakeUpMark.markSwitch(refId);
	}
	/**
	 * 卖出装备
	 * @param refId
	 * @param num
	 * @return
	 */
	public int sellWakeUpEquip(int refId ,int num){
		WakeUpEquipDefData wakeUpEquipDefData = WakeUpEquipDefDataManager.getInstance().getDefData(refId);
		// The equipment definition is looked up first, because it also supplies the sale price.
		if(wakeUpEquipDefData == null){//表错误
			return ErrorCodeDefData.WAKE_UP_DICT_ERROR;
		}
		
		// Negative amounts are refused.
		if(num<0)
		{
			return ErrorCodeDefData.WAKE_UP_CAN_NOT_SELL;
		}
		
		if(!this.wakeUpEquipMap.containsKey(refId)){
			return ErrorCodeDefData.WAKE_UP_EQUIP_NO_EXIT;
		}
		
		WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(refId);
		int curNum = wakeUpEquip.getBean().getNum();
		// Asking for more than the stock returns WAKE_UP_EQUIP_LESS before anything is removed.
		if(curNum < num){
			return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
		}
		
		int[] costRefId = {refId};
		int[] costNum = {num};
		// Stock is reduced or retired through costWakeUpEquip, which also updates the client.
		costWakeUpEquip(costRefId, costNum);
		
		// Pays Price times num. For example, Price 5 and num 3 pays 15 as EDropType.ShenHun. A
		// price of 0 removes the equipment without payment.
		if(wakeUpEquipDefData.Price > 0)
		{
			player.logParam.setLogIntParam1(refId);
			player.logParam.setLogIntParam2(num);
			new ShowAddGoods(player, EDropType.ShenHun, 0, wakeUpEquipDefData.Price * num ,EPlayType.SaleWakeUpEquip);
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	/**
	 * 发送装备掉落表提示消息组；
	 */
	public void sendWakeUpEquipMark(){
		// The mark exists only after load, so before that nothing is sent.
		if(wakeUpMark!=null){
			wakeUpMark.sendMarkList();
		}
	}

}
