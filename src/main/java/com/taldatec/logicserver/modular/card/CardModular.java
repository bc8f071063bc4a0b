/*
 * Keeps one player's cards in memory: every owned card keyed by card id, the cards placed in
 * lineup slots keyed by position id, and cards removed this session that still need to be written
 * out. load or initRobot fills these maps from stored beans, or creates a starting main card and
 * partner when there are none. Later calls add, delete, move, decompose, reduce or sell cards,
 * change the maps and push protocol messages to the player's session. Decomposition and reduction
 * work in two steps: a preview computes and caches a reward group, and the confirming call reuses
 * that group only when its target matches, otherwise it computes the preview again. save writes
 * deleted cards, the main card and all current cards back through the data provider.
 */
package com.taldatec.logicserver.modular.card;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.carddecompose.CardDecomposeBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardreduction.CardReductionBean;
import com.taldatec.dao.sql.log.team.TeamBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.card.CardDataProvider;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.AddCardEvent;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.handbook.RoleHandbookModular;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 卡牌模块实现类
 */
@Depend(RoleHandbookModular.class)
public class CardModular extends ResidentModular implements ICardModular {
	/**
	 * 卡牌数据表
	 */
	private CardDataProvider cardDataProvider = CardDataProvider.getInstance();
 
	/**
	 * 主角
	 */
	private MainCard mainCard;
	/**
	 * 上阵卡牌列表
	 */
	private SortedMap<Integer, Card> battleCards = new ConcurrentSkipListMap<>();
	/**
	 * 所有卡牌列表
	 */
	private Map<Long, Card> allCards = new ConcurrentHashMap<>();

	/**
	 * 删除卡牌列表
	 */
	private Map<Long, Card> deleteCards = new ConcurrentHashMap<>();

	/**
	 * 被分解的卡牌掉落组
	 */
	private DropGroup decomposeDrop;
	
	/**
	 * 被分解的卡牌id列表（与分解掉落组对应）
	 */
	private List<Long> decomposeCardIds;

	/**
	 * 被洗掉的卡牌掉落组
	 */
	private DropGroup reductionDrop;

	/**
	 * 被洗掉的卡牌id（与洗牌掉落组对应）
	 */
	private long reductionCardId;
	/**
	 * 初始化模块
	 */
	@Override
	public int load() {
		// Accounts with a positive GM group return before any card data is read, so their maps are
		// neither cleared nor filled here.
		if (player.getGmGroup() > 0) {
			return ErrorCodeDefData.SUCCESS;
		}
		// Both maps are cleared first so that a repeated load replaces the cards instead of
		// merging them; mainCard and deleteCards are not reset here.
		allCards.clear();
		battleCards.clear();
		// Beans are fetched for the role that joined the game; init creates the starter cards when
		// this list is null or empty.
		List<CardBean> roleCardList = cardDataProvider.getCardBeanList(player.getJoinGameRoleId());
		init(roleCardList);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void release() {
		// Dropping the cached previews means a later decompose or reduction must compute its
		// preview again; reductionCardId is kept, but reduction also checks that reductionDrop is
		// non-null.
		decomposeDrop = null;
		decomposeCardIds = null;
		reductionDrop = null;
	}

	@Override
	public boolean initRobot(CardBean ...beans) {
		// Robot beans go through the same init path, so calling with no beans creates the starter
		// cards; any exception is logged and reported as false instead of being thrown.
		try {
			init(Arrays.asList(beans));
			return true;
		} catch (Exception e) {
			logger.error("初始化机器人卡牌数据出现异常：",e);
			return false;
		}
	}

	/**
	 * 初始化卡牌模块
	 * 
	 * @param roleCardList
	 */
	private void init(List<CardBean> roleCardList) {
		// 已有卡牌数据
		if (roleCardList != null && roleCardList.size() > 0) {
			// Each bean is wrapped by TypeFactory. A MainCard instance becomes mainCard, cards
			// reporting isInBattle are indexed by their position id, and every card is indexed by
			// its PKId. If two in-battle beans share a position, the later one in the list keeps
			// the slot.
			for (CardBean cardBean : roleCardList) {
				Card card = TypeFactory.createCardData(player, cardBean);
				if (card instanceof MainCard) {
					mainCard = (MainCard) card;
				}
				// 放入上阵列表
				if (card.isInBattle()) {
					battleCards.put(card.getBean().getPositionId(), card);
				}
				allCards.put(card.getBean().getPKId(), card);
			}
		} else {
			// The first addCard runs while mainCard is still null, so addCard puts that card at
			// the main default position and records its id on the role.
			addCard(this.getMainCardRefId(player.occupation), 1, EPlayType.Birth);
			Card partenerCard = addCard(ConstantDefData.PARTENER_CARD_REF_ID, 1, EPlayType.Birth);
			// The partner's ranged id is one past the number of cards in the first
			// CARD_BATTLE_SIZE slots; with only the main card placed, that count is 1 and the
			// value passed is 2.
			changePosition(partenerCard.getBean().getPKId(), ConstantDefData.PARTENER_CARD_DEFAULT_POSITION, getBattleCards().size() + 1);
			// The user info push happens only for players that are not robots and have a non-zero
			// user id.
			if (!player.isRobot() && player.userId != 0) {
				UserModular.sendUserInfo(player);
			}

		}
	}

	/**
	 * 根据职业id取得主角卡牌的id
	 * 
	 * @param occupationId
	 *            职业id
	 * @return
	 */
	public int getMainCardRefId(int occupationId) {
		// MAIN_CARD_REF_ID is indexed by occupation; an index outside the array makes the catch
		// return -1.
		try {
			return ConstantDefData.MAIN_CARD_REF_ID[occupationId];
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 注册监听器
	 */
	@Override
	public void registerListener() {
	}

	/**
	 * 保存卡牌数据
	 */
	@Override
	public void save() {
		// Deleted cards are written first, then the main card, then every current card;
		// deleteCards is left as it is after saving.
		cardDataProvider.savePojos(deleteCards.values());
		cardDataProvider.savePojo(mainCard);
		cardDataProvider.savePojos(allCards.values());
	}

	/**
	 * 角色加入游戏时，发送卡牌信息
	 */
	@Override
	public void onRoleJoinGame() {
		// The full card list is sent first and the lineup second; the lineup message carries only
		// card ids and -1 markers.
		this.sendAllCardInfo();
		this.sendBattleCardPositionInfo();
	}

	/**
	 * 添加卡牌
	 * 
	 * @param cardBean
	 */
	public Card addCard(CardBean cardBean, EPlayType playType) {
		try {
			// The id on the incoming bean is always replaced with a fresh id from the player's id
			// generator for this server, so callers can pass -1.
			cardBean.setPKId(player.idGeneratorModular.getCardId(SpringContextHolder.getServerConfig().getServerId()));
			cardBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());

			// With no main card yet, the new bean is treated as the main card: it is placed at
			// MAIN_CARD_DEFAULT_POSITION with a ranged id one past the current battle count, and
			// the role records its id. This happens before the Card object is built, so
			// TypeFactory sees these values.
			if (mainCard == null) {
				cardBean.setPositionId(ConstantDefData.MAIN_CARD_DEFAULT_POSITION);
				cardBean.setRangedId(this.getBattleCards().size() + 1);
				player.roleModular.setMainCardId(cardBean.getPKId());
			}
			cardBean.setOperatorType(OperateType.ADD);
			Card card = TypeFactory.createCardData(player, cardBean);
			allCards.put(cardBean.getPKId(), card);
			// Only a MainCard is put into battleCards here; other new cards stay out of the lineup
			// until changePosition places them.
			if (card instanceof MainCard) {
				mainCard = (MainCard) card;
				battleCards.put(cardBean.getPositionId(), card);
			}
			// Listeners are notified after the card is in allCards, so they can look it up by id.
			player.selfListenerContext.notifyEvent(new AddCardEvent(1009, cardBean.getPKId()));
			// A failure while writing the log is only logged and the card is still returned; the
			// count of 1 marks a card that was produced, and deleteCard logs -1.
			try {
				CardProductCostBean logBean = new CardProductCostBean(player.joinGameRoleId, cardBean.getPKId(), cardBean
						.getCardRefId(), cardBean.getLevel(), cardBean.getAdvancedLevel(), playType.getValue(), 1);
				logBean.setStrParam1(player.logParam.getLogStrParam1());
				logBean.setStrParam2(player.logParam.getLogStrParam2());
				logBean.setIntParam1(player.logParam.getLogIntParam1());
				logBean.setIntParam2(player.logParam.getLogIntParam2());
				logBean.setIntParam3(player.logParam.getLogIntParam3());
				LogUtil.addLog(ELogType.CardProductCost, logBean);
			} catch (Exception e) {
				logger.error("添加卡牌日志异常:", e);
			}
			return card;
		} catch (Exception e) {
			// Any exception while adding is logged and null is returned, which callers treat as
			// failure.
			logger.error("主角卡添加异常", e);
		}
		return null;
	}

	@Override
	public MainCard getMainCard() {
		return mainCard;
	}

	@Override
	public Map<Integer, Card> getAllBattleCards() {
		// The returned map is the live map of every slot, including the partner slots beyond
		// CARD_BATTLE_SIZE.
		return battleCards;
	}

	@Override
	public Map<Integer, Card> getBattleCards() {
		// subMap(0, CARD_BATTLE_SIZE + 1) is a live view of keys 0 through CARD_BATTLE_SIZE. For
		// example, with a size of 5, positions 1 to 5 are included and position 6 and above are
		// excluded.
		return battleCards.subMap(0, ConstantDefData.CARD_BATTLE_SIZE + 1);
	}

	@Override
	public Map<Long, Card> getAllCards() {
		return allCards;
	}

	/**
	 * 删除卡牌
	 * 
	 * @param cardId
	 *            卡牌id
	 * @return
	 */
	public boolean deleteCard(long cardId, EPlayType playType) {

		// An unknown id returns false with no side effects.
		Card deletecard = allCards.get(cardId);
		if (deletecard != null) {
			// 卸下该卡牌的所有装备
			player.outfitModular.getOffCardAllOutfit(cardId);
			CardBean deleteCardBean = deletecard.getBean();
			// The bean is marked DELETE and the card is moved to deleteCards, so the next save
			// persists the removal.
			deletecard.getBean().setOperatorType(OperateType.DELETE);
			allCards.remove(cardId);
			deleteCards.put(cardId, deletecard);
			// Only a card that was in the lineup frees its slot, and the client then receives the
			// updated positions straight away.
			if (deletecard.isInBattle()) {
				battleCards.remove(deletecard.getBean().getPositionId());
				this.sendBattleCardPositionInfo();
			}
			player.selfListenerContext.notifyEvent(new DeleteCardEvent(1010, cardId));
			try {
				CardProductCostBean logBean = new CardProductCostBean(player.joinGameRoleId, deleteCardBean.getPKId(),
						deleteCardBean.getCardRefId(), deleteCardBean.getLevel(), deleteCardBean.getAdvancedLevel(), playType
								.getValue(), -1);
				logBean.setIntParam1(player.logParam.getLogIntParam1());
				logBean.setIntParam2(player.logParam.getLogIntParam2());
				logBean.setIntParam3(player.logParam.getLogIntParam3());
				logBean.setStrParam1(player.logParam.getLogStrParam1());
				logBean.setStrParam2(player.logParam.getLogStrParam2());
				LogUtil.addLog(ELogType.CardProductCost, logBean);
			} catch (Exception e) {
				logger.error("记录删除卡牌日志错误:", e);
			}
			return true;
		}
		return false;
	}

	/**
	 * 根据Id获取卡牌
	 * 
	 * @param cardId
	 * @return
	 */
	@Override
	public Card getCardById(long cardId) {
		return allCards.get(cardId);
	}

	/**
	 * 改变卡牌上阵位置
	 * 
	 * @param cardId
	 *            卡牌Id
	 * @param newPositionId
	 *            上阵位置
	 * @return
	 */
	public int changePosition(long cardId, int newPositionId, int newRangedId) {
		Card changePositionCard = allCards.get(cardId);

		// changeCardPosition has already refused an unknown cardId.
		if (!changePositionCard.fitBattlePosition(newPositionId)) {
			// A card that does not fit the target position is rejected before either map changes.
			return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;
		} else {
			// 更换位置前，如果卡牌在上阵列表，移除上阵列表
			if (changePositionCard.equals(battleCards.get(changePositionCard.getBean().getPositionId()))) {
				// The old slot is cleared only if it still holds this card. In a swap of A at 1
				// with B at 2, the first call moves A into slot 2; the second call then sees slot
				// 2 holding A rather than B, so it leaves A there and only puts B into slot 1.
				battleCards.remove(changePositionCard.getBean().getPositionId());
			}
			// 如果上阵位置>0,放入上阵列表
			if (newPositionId > 0) {
				// A target of 0 or below, such as -1 for the bench, only takes the card out of the
				// lineup.
				battleCards.put(newPositionId, changePositionCard);
			}
			changePositionCard.getBean().setPositionId(newPositionId);
			// 如果新出战位置与原来位置不符，进行修改（满足不能上阵的刷新）
			if (changePositionCard.getBean().getRangedId() * newRangedId < 0) {
				changePositionCard.getBean().setRangedId(newRangedId);
			}
			// The new position is also pushed to the data provider immediately, separately from
			// save.
			CardDataProvider.getInstance().setCardBeanPosition(changePositionCard.getBean());
			return ErrorCodeDefData.SUCCESS;
		}
	}

	/**
	 * 根据上阵位置获取卡牌
	 * 
	 * @param positionId
	 * @return
	 */
	public Card getBattleCard(int positionId) {
		return battleCards.get(positionId);
	}

	/**
	 * 检查是否拥有相同的卡牌Id
	 * 
	 * @param cardRefId
	 * @return
	 */
	public boolean hasSameRefIdCard(int cardRefId) {
		// This is a linear scan over every owned card, returning on the first match.
		for (Card card : this.getAllCards().values()) {
			if (card.getBean().getCardRefId() == cardRefId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据卡牌id添加卡牌到玩家卡牌列表中
	 * 
	 * @param cardRefId
	 *            卡牌id
	 * @param level
	 *            卡牌等级
	 * @param playType
	 * @return
	 */
	public Card addCard(int cardRefId, int level, EPlayType playType) {
		try {
			// An unknown card ref id returns null before any bean is built.
			if (CharacterDefDataManager.getInstance().getDefData(cardRefId) == null) {
				return null;
			} else {
				CardBean cardBean = new CardBean();
				cardBean.setRoleId(player.getJoinGameRoleId());
				// These are placeholder values: addCard(CardBean) replaces the id, and position -1
				// keeps the card out of the lineup unless it becomes the main card.
				cardBean.setPKId(-1);
				cardBean.setPositionId(-1);
				// A level of 0 or below is stored as 1.
				cardBean.setLevel(level <= 0 ? 1 : level);
				// The quality comes from the card definition, not from the drop.
				cardBean.setQuality(((CharacterDefData) CharacterDefDataManager.getInstance().getDefData(cardRefId)).Quality.getValue());
				cardBean.setExp(0);
				cardBean.setCardRefId(cardRefId);
				return addCard(cardBean, playType);
			}
		} catch (Exception e) {
			logger.error("【卡牌添加出现异常】" + "cardRefId:" + cardRefId, e);
			return null;
		}

	}

	/**
	 * 根据掉落物品列表添加卡牌
	 * 
	 * @param dropGoodsInfos
	 * @param playType
	 */
	@Override
	public List<Long> addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) {
		// A null or empty list returns null, not an empty list, and no message is sent.
		if (dropGoodsInfos != null && dropGoodsInfos.size() > 0) {
			S2C_Protocol.RoleAddOrUpdateCardInfo.Builder changedCardInfo = S2C_Protocol.RoleAddOrUpdateCardInfo
					.newBuilder();
			List<Long> cardIds = new ArrayList<Long>();
			for (ChangeInfo dropGoodsInfo : dropGoodsInfos) {
				int num = dropGoodsInfo.getCount();
				for (int i = 0; i < num; i++) {
					// Each entry is cast to ChangeCardInfo to read its level. A count of 3 creates
					// three cards, and setGuId is overwritten each time, so the entry ends up
					// holding the last created id.
					Card addCard = addCard(dropGoodsInfo.getRefId(), ((ChangeCardInfo) dropGoodsInfo).getLevel(), playType);
					if (addCard != null) {
						changedCardInfo.addChangedCardInfo(this.getCardInfoMsg(addCard.getBean().getPKId()));
						cardIds.add(addCard.getBean().getPKId());
						dropGoodsInfo.setGuId(addCard.getBean().getPKId());
					}
				}

			}
			// All created cards go out together in one add-or-update message.
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId(),
					changedCardInfo.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
			return cardIds;
		}
		return null;
	}

	/**
	 * 添加卡牌并发送信息
	 * 
	 * @param cardRefId
	 * @param playType
	 * @return
	 */
	@Override
	public boolean addCardAndMsg(int cardRefId, EPlayType playType) {
		// Cards added this way always start at level 1.
		Card card = addCard(cardRefId, 1, playType);
		if (card != null) {
			this.updateCardMsg(card.getBean().getPKId());
			return true;
		}
		return false;
	}

	/**
	 * 根据Id获取卡牌
	 * 
	 * @param cardId
	 * @return
	 */
	public Card getCard(long cardId) {
		return allCards.get(cardId);
	}

	/**
	 * 改变卡牌的位置
	 * 
	 * @param cardId
	 *            卡牌id
	 * @param newPositionId
	 *            新位置id
	 * @return
	 */
	@Override
	public int changeCardPosition(long cardId, int newPositionId) {
		// Unknown cards are refused here, which is what lets changePosition skip its own null
		// check.
		if (getCard(cardId) == null) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}
		Card oldPositionCard = this.getBattleCard(newPositionId);
		int result;
		if (oldPositionCard == null) {
			// Moving into an empty slot: -1 (the bench) and partner slots beyond CARD_BATTLE_SIZE
			// get ranged id -1, and lineup slots get one past the current lineup count. For
			// example, with two cards in the lineup, moving into empty slot 3 gives ranged id 3.
			result = changePosition(cardId, newPositionId, newPositionId == -1 ? -1
					: (newPositionId > ConstantDefData.CARD_BATTLE_SIZE ? -1 : this.getBattleCards().size() + 1));
			if (newPositionId == -1) {
				// Benching a card hands its equipment to -1 through the outfit module.
				player.outfitModular.exchangeCardEquip(cardId, -1);
			}
		} else {
			// A negative product means the moving card and the target slot are on opposite sides
			// of the bench/lineup split, for example -1 * 3; in that case equipment is exchanged
			// between the two cards before they swap positions.
			if (this.getCardById(cardId).getBean().getPositionId() * newPositionId < 0) {
				player.outfitModular.exchangeCardEquip(cardId, oldPositionCard.getBean().getPKId());
			}
			result = exchangeCardsPosition(cardId, oldPositionCard.getBean().getPKId());
		}
		// The fight number, task events, position message and team log below run whatever result
		// the move returned.
		player.roleModular.updateFightNum();
		player.selfListenerContext
				.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitStrengthLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitQuality,
				0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TeamOutfitRefineLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TeamOutfitTopRefineLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TeamAccessoryRefineLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamAccessoryTopRefineLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TeamDestinyLevel, 0));
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TeamWakeUpLevel, 0));
		this.sendBattleCardPositionInfo();
		// Team log failures are only logged, so the move result is still returned.
		try {
			TeamBean teamLog = new TeamBean();
			teamLog.setRoleId(player.joinGameRoleId);
			teamLog.setStrParam1(getAllBattleCardLogStr());
			teamLog.setStrParam2(player.outfitModular.getEquipOutfitLogStr());
			teamLog.setOperate(TeamBean.OperateType.CardChange.getValue());
			LogUtil.addLog(ELogType.Team, teamLog);
		} catch (Exception e) {
			logger.error("记录阵容日志错误");
		}

		return result;
		
	}

	/**
	 * 交换卡牌位置
	 * 
	 * @param cardId
	 * @param anotherCardId
	 * @return
	 */
	public int exchangeCardsPosition(long cardId, long anotherCardId) {
		Card card = getCardById(cardId);
		Card anotherCard = getCardById(anotherCardId);
		// 交换位置前，交换卡牌都已在上阵列表的记录原来位置
		int oldPosition = card.getBean().getPositionId();
		int oldRangedId = card.getBean().getRangedId();
		// 两张卡都在阵中时，只允许可出战卡牌之间交换
		if (card.isInBattle() && anotherCard.isInBattle() && (!card.isBattlecard()||!anotherCard.isBattlecard())) {
			return ErrorCodeDefData.EXCHANGE_CARD_FAIL;
		}
		// Each card must fit the other's slot before anything moves.
		if (card.fitBattlePosition(anotherCard.getBean().getPositionId()) && anotherCard.fitBattlePosition(oldPosition)) {

			// 交换前位置，然后交换原位置上的卡
			if (changePosition(cardId, anotherCard.getBean().getPositionId(), anotherCard.getBean().getRangedId()) > 0) {
				return changePosition(anotherCardId, oldPosition, oldRangedId);
			}
			return ErrorCodeDefData.EXCHANGE_CARD_FAIL;
		}
		return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;
	}

 

	/**
	 * 卡牌升级突破
	 * 
	 * @param advancedCardId
	 *            要突破卡牌
	 * @param selectedCards
	 *            备选卡牌id
	 * @return
	 */
	public int advanced(long advancedCardId, List<Long> selectedCards) {
		Card card = this.getCardById(advancedCardId);
		if (card == null) {
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		} else {
			// Checking whether the selected cards are valid is left to Card.advanced.
			return card.advanced(selectedCards);
		}
 
	}

	/**
	 * 给前台发送该玩家所有卡信息
	 * 
	 */
	@Override
	public void sendAllCardInfo() {
		S2C_Protocol.RoleAllCardInfo.Builder allCardInfo = S2C_Protocol.RoleAllCardInfo.newBuilder();
		// Every card in allCards is sent, in the map's iteration order.
		for (Card card : this.getAllCards().values()) {
			if (card != null) {
				allCardInfo.addAllCardInfo(getCardInfoMsg(card.getBean().getPKId()));
			}
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_CARD_INFO.getId(), allCardInfo
				.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 获取卡信息
	 * 
	 * @return
	 */
	@Override
	public S2C_Protocol.CardInfo.Builder getCardInfoMsg(long cardId) {
		Card card = getCard(cardId);
		if (card == null) {
			// A card missing from allCards is rebuilt from the bean the provider returns for that
			// id.
			card = new Card(cardDataProvider.getCardBeanById(cardId), player);
		}
		S2C_Protocol.CardInfo.Builder cardInfoMsg = S2C_Protocol.CardInfo.newBuilder();
		cardInfoMsg.setId(card.getBean().getPKId());
		cardInfoMsg.setRefId(card.getBean().getCardRefId());
		// Only the main card carries a name, which is the role name; all other cards send an empty
		// string.
		cardInfoMsg.setName(card instanceof MainCard ? player.roleModular.getRoleName() : "");
		cardInfoMsg.setLevel(card.getBean().getLevel());
		cardInfoMsg.setQuality(card.getQuality().getValue());
		cardInfoMsg.setAdvancedLevel(card.getBean().getAdvancedLevel());
		cardInfoMsg.setExp(card.getBean().getExp());
		cardInfoMsg.setBattleScore(card.getBattleScore());
		return cardInfoMsg;
	}

	/**
	 * 获取主角信息
	 * 
	 * @return
	 */
	public static S2C_Protocol.CardInfo.Builder getMainCardInfoMsg(RoleBean roleBean) {
		// This static variant reads the main card bean straight from the provider using the role's
		// main card id, and sets neither the advanced level nor the battle score.
		CardBean card = CardDataProvider.getInstance().getMainCardBean(roleBean.getMainCardId());
		if (card == null) {
			return null;
		}
		S2C_Protocol.CardInfo.Builder cardInfoMsg = S2C_Protocol.CardInfo.newBuilder();
		cardInfoMsg.setId(card.getPKId());
		cardInfoMsg.setRefId(card.getCardRefId());
		cardInfoMsg.setName(roleBean.getRoleName());
		cardInfoMsg.setLevel(card.getLevel());
		cardInfoMsg.setQuality(card.getQuality());
		cardInfoMsg.setExp(card.getExp());
		return cardInfoMsg;
	}

	/**
	 * 获取卡牌阵位信息
	 * 
	 * @return
	 */
	@Override
	public S2C_Protocol.BattleCardPosition.Builder getBattleCardPositionMsg() {
		S2C_Protocol.BattleCardPosition.Builder battleCardPosition = S2C_Protocol.BattleCardPosition.newBuilder();
		// One entry per lineup slot plus one per partner slot; -1 marks an empty ranged entry.
		long[] rangedIds = new long[ConstantDefData.CARD_BATTLE_SIZE + ConstantDefData.CARD_PARTNER_SIZE];
		for(int index = 0; index < rangedIds.length; index++) {
			rangedIds[index] = -1;
		}
		// 前驱列表
		for (int i = 1; i <= ConstantDefData.CARD_BATTLE_SIZE; i++) {
			Card card = this.getBattleCard(i);
			if (card == null) {
				battleCardPosition.addCardId(-1);
			} else {
				battleCardPosition.addCardId(card.getBean().getPKId());
				if (card.getBean().getRangedId() > 0) {//不是后备队员
					rangedIds[card.getBean().getRangedId() - 1] = card.getBean().getPKId();
				}
			}
		}
		// 后备列表
		for (int i = ConstantDefData.CARD_BATTLE_SIZE + 1; i <= ConstantDefData.CARD_BATTLE_SIZE
				+ ConstantDefData.CARD_PARTNER_SIZE; i++) {
			Card card = this.getBattleCard(i);
			if (card == null) {
				battleCardPosition.addCardId(-1);
			} else {
				battleCardPosition.addCardId(card.getBean().getPKId());
				rangedIds[i - 1] = card.getBean().getPKId();
			}
		}
		
		// The ranged ids are appended in array order, with -1 for every unfilled entry.
		for (long rangedId : rangedIds) {
			battleCardPosition.addRangedCardId(rangedId);
		}
		return battleCardPosition;
	}

	/**
	 * 发送卡牌阵位信息
	 * 
	 */
	@Override
	public void sendBattleCardPositionInfo() {
		S2C_Protocol.BattleCardPosition.Builder battleCardPosition = this.getBattleCardPositionMsg();
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BATTLE_CARD_POSITION.getId(),
				battleCardPosition.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 删除卡牌
	 * 
	 * @param cardIdList
	 * @return
	 */
	@Override
	public boolean deleteCard(List<Long> cardIdList, EPlayType playType) {

		S2C_Protocol.DeleteCardInfo.Builder deleteCardInfo = S2C_Protocol.DeleteCardInfo.newBuilder();

		List<Long> deleteList = new ArrayList<>();
		// Deletion stops at the first id that fails. Cards deleted before that point stay deleted,
		// and the method returns true only if every id was removed.
		for (long deleteCardId : cardIdList) {
			if (this.deleteCard(deleteCardId, playType)) {
				deleteList.add(deleteCardId);
			} else {
				break;
			}
		}

		// The client message lists every id in cardIdList, whether or not it was removed.
		deleteCardInfo.addAllDeleteCardId(cardIdList);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_CARD.getId(), deleteCardInfo
				.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
		return cardIdList.size() == deleteList.size();
	}

	/**
	 * 发送卡牌更新信息
	 * 
	 */
	@Override
	public void updateCardMsg(long cardId) {
		// This message carries a single card, built by getCardInfoMsg, which also works for ids
		// that are no longer in allCards.
		S2C_Protocol.RoleAddOrUpdateCardInfo.Builder changedCardInfo = S2C_Protocol.RoleAddOrUpdateCardInfo.newBuilder();
        changedCardInfo.addChangedCardInfo(getCardInfoMsg(cardId));
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId(),
				changedCardInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 卡牌分解预览
	 * 
	 * @param cardIds
	 * @return
	 */
	public int decomposePreview(List<Long> cardIds) {
		// Validation runs before the cache is replaced, so a rejected request leaves any earlier
		// preview in place.
		int checkResult = checkDecompose(cardIds);
		if (checkResult != ErrorCodeDefData.SUCCESS) {
			return checkResult;
		}
		// 分解预览
		decomposeDrop = new ShowDropGroup(player,EPlayType.CardDecompose);
		// The ids are copied so that later changes to the caller's list cannot alter the equality
		// check in decompose.
		decomposeCardIds = new ArrayList<Long>(cardIds);
		for (long cardId : cardIds) {
			Card card = allCards.get(cardId);
			// Each card adds its own returns to the drop group; goods of the same type are then
			// merged for JingYuan, Coin and Item.
			card.decomposeCompute(decomposeDrop);
		}
		decomposeDrop.combineGoods(EDropType.JingYuan,true);
		decomposeDrop.combineGoods(EDropType.Coin,true);
		decomposeDrop.combineGoods(EDropType.Item,true);
		
		List<ChangeInfo> allDropGoodsInfoList = decomposeDrop.getAllDropGoodsInfo();
		
		// A preview message is sent only when there is at least one reward.
		if(allDropGoodsInfoList.size() > 0) {
			S2C_Protocol.DecomposeRolePreview.Builder builder = S2C_Protocol.DecomposeRolePreview.newBuilder();
			for(ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
				builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
			}
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DECOMPOSE_ROLE_PREVIEW.getId(),
					builder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}		
		
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 检查卡牌是否可以分解
	 * 
	 * @param cardIds
	 * @return
	 */
	private int checkDecompose(List<Long> cardIds) {
		// 0. 卡牌列表为空
		if (cardIds.size() == 0) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}
		// 1. cardIds是不合法	
		if (cardIds.contains(0)) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}		
		// 2. cardIds卡牌不存在
		Set<Long> allCardIds = allCards.keySet();
		// Every id must be owned. Duplicate ids pass this check, because only membership is
		// tested.
		if (!allCardIds.containsAll(cardIds)) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}
		for (long cardId : cardIds) {
			Card card = allCards.get(cardId);
			QualityType qualityType = card.getQuality();
			// 3. 卡牌品质低于绿色
			player.logParam.setLogStrParam1(card.toString());
			// Cards below Green quality cannot be decomposed.
			if (qualityType.getValue() < QualityType.Green.getValue()) {
				return ErrorCodeDefData.QUALITY_TYPE_ERROR;
			}
			// 4. 卡牌在上阵队伍中
			if (card.isInBattle()) {
				return ErrorCodeDefData.IS_BATTLE_CARD_ERROR;
			}
			//5. 替身卡
			if(card instanceof AutoFillCard) {
				return ErrorCodeDefData.CAN_OPEARTION_CARD;
			}			
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 卡牌分解
	 * 
	 * @param cardIds
	 * @return
	 */
	public int decompose(List<Long> cardIds) {
		// The card descriptions are collected before deletion, because deleted cards leave
		// allCards.
		String stringParam1 = "";
		for (long cardId : cardIds) {
			Card card = getCardById(cardId);
			if (card != null) {
				stringParam1 += card.toString();
			}
		} 
		// The ids are checked again, because the cards may have changed since the preview.
		if (checkDecompose(cardIds) != ErrorCodeDefData.SUCCESS) {
			return ErrorCodeDefData.DECOMPOSE_ERROR;
		}
		// The cached preview is reused only if it exists, has rewards, and was made for an equal
		// list. List.equals depends on order, so previewing [5, 7] and then decomposing [7, 5]
		// computes the preview again.
		if(decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0
				|| !cardIds.equals(decomposeCardIds)) {
			if(this.decomposePreview(cardIds) < 0){
				return ErrorCodeDefData.DECOMPOSE_ERROR;
			}
			if(decomposeDrop.getAllDropGoodsInfo().size() == 0) {
				return ErrorCodeDefData.DECOMPOSE_ERROR;
			}
		}
		
		// Cards are deleted before rewards are granted; if deletion fails, no reward is given.
		if (!deleteCard(cardIds, EPlayType.CardDecompose)) {
			return ErrorCodeDefData.CARD_ERROR_ADD_CARD_FAIL;
		}		 

		
		// 发放分解奖励
		decomposeDrop.reward();

		try {
			// Decompose log failures are only logged, after the rewards have already been granted.
			CardDecomposeBean cardDecomposeLog = new CardDecomposeBean();
			cardDecomposeLog.setRoleId(player.joinGameRoleId);
			String awards = "";
			for (ChangeInfo addGoodsInfo : decomposeDrop.getAllDropGoodsInfo()) {
				awards += addGoodsInfo.getAwardLogStr();
			}
			cardDecomposeLog.setStrParam1(stringParam1);
			cardDecomposeLog.setAwards(awards);
			LogUtil.addLog(ELogType.CardDecompose, cardDecomposeLog);
		} catch (Exception e) {
			logger.error("记录" + ELogType.CardDecompose.toString() + "错误", e);
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 卡牌洗牌预览
	 * 
	 * @param cardId
	 * @return
	 */
	public int reductionPreview(long cardId) {
		// reductionPreview mirrors the decompose preview for a single card, but merges only Coin
		// and Item goods.
		int checkResult = checkReduction(cardId);
		if (checkResult != ErrorCodeDefData.SUCCESS) {
			return checkResult;
		}
		Card card = allCards.get(cardId);
		// 洗牌预览
		reductionDrop = new ShowDropGroup(player,EPlayType.CardReduction);
		reductionCardId = cardId;
		card.reductionCompute(reductionDrop);
		reductionDrop.combineGoods(EDropType.Coin,true);
		reductionDrop.combineGoods(EDropType.Item,true);
		List<ChangeInfo> allDropGoodsInfoList = reductionDrop.getAllDropGoodsInfo();
		
		if(allDropGoodsInfoList.size() > 0) {
			S2C_Protocol.RoleReductionPreview.Builder builder = S2C_Protocol.RoleReductionPreview.newBuilder();
			for(ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
				builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
			}
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REDUCTION_PREVIEW.getId(),
					builder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 检查卡牌是否可以洗牌
	 * 
	 * @param cardId
	 * @return
	 */
	private int checkReduction(long cardId) {
		// 0. 卡牌不存在
		if (!allCards.containsKey(cardId)) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}
		Card card = allCards.get(cardId);
		// 1. 卡牌在上阵队伍中（除主角卡）
		if (!card.isMainCardRef() && card.isInBattle()) {
			return ErrorCodeDefData.IS_BATTLE_CARD_ERROR;
		} 
		if(card instanceof AutoFillCard) {
			return ErrorCodeDefData.CAN_OPEARTION_CARD;
		}
		CardBean cardBean = card.getBean();
		// 2. 卡牌没有任何成长
		if (cardBean.getLevel() <= 1 && cardBean.getAdvancedLevel() <= 0 && player.fosterModular.getFosterCount(cardId)<=0) {
			return ErrorCodeDefData.CARD_NO_GROW_ERROR;
		}
		player.logParam.setLogStrParam1(card.toString());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 洗牌
	 * 
	 * @param cardId
	 * @return
	 */
	public int reduction(long cardId) {
 
		// The card is checked again, and the cached preview is reused only for the same card id
		// and only when it has rewards.
		if (checkReduction(cardId) != ErrorCodeDefData.SUCCESS) {
			return ErrorCodeDefData.REDUCTION_ERROR;
		}
		if(reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0
				|| reductionCardId != cardId) {
			if(this.reductionPreview(cardId) < 0){
				return ErrorCodeDefData.REDUCTION_ERROR;
			}
			if(reductionDrop.getAllDropGoodsInfo().size() == 0) {
				return ErrorCodeDefData.REDUCTION_ERROR;
			}
		}
		
		Card card = allCards.get(cardId);
		// The fixed yuanbao cost is checked and charged before anything changes; a failure code is
		// returned as is, and the card stays untouched.
		FinanceBalanceInfo financeBalanceInfo = player.balanceModular.createFinanceBalance(EMoneyChangePath.CardReduction.getPlayType(),
				ActionType.DELETE, FinanceType.MONEY, ConstantDefData.CARD_REDUCTION_COST_YUANBAO);
		player.logParam.setLogStrParam1(card.toString());
		int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}
		
		//洗牌
		CardBean cardBean = card.getBean();
		
		// The main card is kept: its advancement, foster, destiny and wake-up data and its cost
		// counters are cleared, its level is not changed here, and the client receives the updated
		// card.
		if (card.isMainCardRef()) {// 主角卡牌特殊处理，清零消耗物品和消耗金钱数量
			cardBean.setAdvancedLevel(0);
			player.fosterModular.delFoster(cardId);
			player.destinyModular.deleteDestiny(cardId);
			player.wakeUpModular.deleteWakeUp(cardId);
			cardBean.setCostMoney(0);
			cardBean.setCostFostBolus(0);
			cardBean.setCostAdvanceCards(0);
			cardBean.setCostAdvancedBolus(0);
			cardBean.setCostDestinyStone(0);
			cardBean.setCostWakeUpCards(0);
			cardBean.setCostWakeUpBolus(0);
			cardBean.setCostWakeUpMoney(0);
			cardBean.setOperatorType(OperateType.UPDATE);
			this.updateCardMsg(cardBean.getPKId());
		} else {// 非主角卡直接删除
			// Any other card is removed through the list delete path, which also sends the delete
			// message to the client.
			List<Long> deleteCardIds = new ArrayList<Long>();
			deleteCardIds.add(cardId);
			deleteCard(deleteCardIds, EPlayType.CardReduction);			
		} 
		// 发放洗牌返还奖励
		reductionDrop.reward();

		CardReductionBean cardReductionLog = null;
		try {
			cardReductionLog = new CardReductionBean();
			cardReductionLog.setRoleId(player.joinGameRoleId);
			cardReductionLog.setCostMoney(ConstantDefData.CARD_REDUCTION_COST_YUANBAO);
			cardReductionLog.setCardRefId(cardBean.getCardRefId());
			cardReductionLog.setCardId(cardBean.getPKId());
			cardReductionLog.setStrParam1(card.toString());
			String awards = "";
			for (ChangeInfo addGoodsInfo : reductionDrop.getAllDropGoodsInfo()) {
				awards += addGoodsInfo.getAwardLogStr();
			}
			cardReductionLog.setAwards(awards);
			LogUtil.addLog(ELogType.CardReduction, cardReductionLog);
		} catch (Exception e) {
			logger.error("记录" + ELogType.CardReduction.toString() + "错误", e);
		}
		// Clearing the cache means the next reduction must compute a fresh preview, even for the
		// same card.
		reductionDrop = null;

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 取相应refId 的所有卡牌id
	 * 
	 * @return
	 */
	@Override
	public List<Long> getSameRefIdCardIds(long cardId, int cardRefId) {
		// The card with the given id is excluded, so only the other copies with the same ref id
		// are returned.
		List<Long> sameCardIds = new ArrayList<Long>();
		for (Map.Entry<Long, Card> entry : allCards.entrySet()) {
			Card card = entry.getValue();
			CardBean cardBean = card.getBean();
			if (cardBean.getPKId() == cardId) {
				continue;
			}
			if (cardRefId == cardBean.getCardRefId()) {
				sameCardIds.add(cardBean.getPKId());
			}
		}
		return sameCardIds;
	}

	@Override
	public void changeCardRefId(long cardId, int targetRefId) {
		// An unknown card id is ignored, and no message is sent.
		if (allCards.containsKey(cardId)) {
			Card card = allCards.get(cardId);
			CardBean cardBean = card.getBean();
			cardBean.setCardRefId(targetRefId);
			this.updateCardMsg(cardId);
		}

	}

	@Override
	public void installBuff(long cardId, Integer... buffIds) {
		// A positive id targets one card; 0 or a negative id applies the buffs to every card in
		// the first CARD_BATTLE_SIZE slots.
		if (cardId > 0) {
			getCard(cardId).addBuff(buffIds);
		} else {
			for (Card card : this.getBattleCards().values()) {
				card.addBuff(buffIds);
			}
		}
	}

	@Override
	public void uninstallBuff(long cardId, Integer... buffIds) {
		// This uses the same id rule as installBuff, removing the buffs instead of adding them.
		if (cardId > 0) {
			getCard(cardId).deleteBuff(buffIds);
		} else {
			for (Card card : this.getBattleCards().values()) {
				card.deleteBuff(buffIds);
			}
		}
	}

	@Override
	public int getCardBagSize() {
		return allCards.size();
	}

	@Override
	public int saleDel(long id) {
		// Missing cards and cards in the lineup are refused before anything is deleted.
		Card card = getCard(id);
		if (card == null) {
			return ErrorCodeDefData.NO_CARD_ERROR;
		}
		if (card.isInBattle()) {
			return ErrorCodeDefData.IS_BATTLE_CARD_ERROR;
		}
		List<Long> delete = new ArrayList<Long>();
		delete.add(id);
		// Coins equal to the card's sale price are credited only after a successful deletion, and
		// SUCCESS is returned in either case.
		boolean result = this.deleteCard(delete, EPlayType.CardSale);
		if (result) {
			FinanceBalanceInfo financeBalanceInfo = player.balanceModular.createFinanceBalance(EPlayType.Sale,
					ActionType.ADD, FinanceType.COIN, card.getSalePrice());
			BalanceModular.checkAndProcess(player, financeBalanceInfo);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public String getAllBattleCardLogStr() {
		String str = "";
		// Every slot is walked in ascending position order, including partner slots, and each card
		// is written as "[card],".
		for(Map.Entry<Integer,Card> entry:battleCards.entrySet()) {
			Card card = entry.getValue();
			str += "["+card.toString()+"],";
		}
		return str;
	}

	@Override
	public int getCurAttribute(Card card, AttributeType type) {
		// The attribute queries and changes below all pass this module's player to the card.
		return card.getCurAttribute(player, type);
	}

	@Override
	public void changeAttrBaseValue(Card card, AttributeType type, int value) {
		card.changeAttrBaseValue(player, type, value);
	}

	@Override
	public int getMaxAttribute(Card card, AttributeType type) {
		return card.getMaxAttribute(player, type);
	}

	/**
	 * 按橙色卡牌数量对各阵营降序排序，数量相同时顺序随机
	 */
	@Override
	public List<Map.Entry<ESchool, Integer>> sortOringeCardByNum() {
		// 统计每个阵营人数
		Map<ESchool, Integer> map = new HashMap<>();
		// The four schools are seeded with 0, so each of them appears in the result even with no
		// orange cards.
		map.putAll(ImmutableMap.of(// 用于后续存储人数
				ESchool.ShuShan, 0, ESchool.KunLun, 0, ESchool.MoJiao, 0, ESchool.EMei, 0));
		for (Card card : allCards.values()) {
			// 非橙色品质不处理
			if (card.getQuality() != QualityType.Orange ) {
				continue;
			}
			ESchool school = card.getCamp();
			// Cards with no camp, or with the None or Count markers, are not counted.
			if (school == null || school == ESchool.None || school == ESchool.Count) {
				continue;
			}
			// 存储人数
			int curCount = map.get(school) == null ? 0 : map.get(school);
			map.put(school, curCount + 1);
		}
		List<Map.Entry<ESchool, Integer>> list = Lists.newArrayList(map.entrySet());
		// 乱序
		Collections.shuffle(list);
		Collections.sort(list, new Comparator<Map.Entry<ESchool, Integer>>() {
			@Override
			public int compare(Map.Entry<ESchool, Integer> o1, Map.Entry<ESchool, Integer> o2) {
				// Subtracting the first count from the second sorts the counts in descending
				// order.
				return o2.getValue() - o1.getValue();
			}
		});
		return list;
	}

	@Override
	public void installAttributeFix() {
		// The tower's attribute fixes are copied onto each card in the first CARD_BATTLE_SIZE
		// slots after its list is cleared, so installing twice does not stack them.
		List<AttributeFixInfo> attrFix = player.towerModular.getTower().getAttributeFixInfoList();
		
		for(Card battleCard: getBattleCards().values()){
			battleCard.attributeFixInfoList.clear();
			if(attrFix.size()>0){
				battleCard.attributeFixInfoList.addAll(attrFix);
			}
		}
	}
	@Override
	public void uninstallAttributeFix() {
		// Only cards in the first CARD_BATTLE_SIZE slots are cleared, matching what
		// installAttributeFix sets.
		Map<Integer, Card> battleCards = getBattleCards();
		for(Map.Entry<Integer, Card> entry:battleCards.entrySet()){
			entry.getValue().attributeFixInfoList.clear();
		}
	}

	@Override
	public Blob.BattleArrayProto build() {
		// One battle card proto is added for each card in the first CARD_BATTLE_SIZE slots, in
		// ascending position order.
		Blob.BattleArrayProto.Builder out = Blob.BattleArrayProto.newBuilder();
		for(Card card:this.getBattleCards().values()){
			out.addBattleCards(card.build(player));
		}
		return out.build();
	}

	@Override
	public void parse(Blob.BattleArrayProto in) {
		for(Blob.BattleCardProto battleCardProto:in.getBattleCardsList()){
			// Protos are matched to cards by position id; a position that holds no card in those
			// slots is skipped.
			Card card = this.getBattleCards().get(battleCardProto.getPositionId());
			if(card != null){
				card.parse(player,battleCardProto);
			}
		}
	}
}
