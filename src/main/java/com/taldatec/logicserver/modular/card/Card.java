/*
 * Wraps one player's persisted CardBean and implements card progression and recovery: experience
 * and level gain, advancement that consumes duplicate cards plus coin and items, and the goods a
 * card returns when decomposed or reduced. Advancement runs advanced, then checkAdvancable, then
 * AdvancedConsum, then raises the level, refreshes fight number and writes a log and a notice.
 * Battle state is kept in attrBaseValue and buffList; getCurAttribute prefers a stored base value
 * over computed card properties. build and parse convert stored values to and from a fraction of
 * each attribute's maximum.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardadvance.CardAdvanceBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.advanceddef.AdvancedCostDefData;
import com.taldatec.data.advanceddef.AdvancedCostDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.EntityTag;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.bean.CardPropData;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Card extends BasePojo<CardBean>{
	private static final Logger logger = LoggerFactory.getLogger(Card.class);
	public List<AttributeFixInfo> attributeFixInfoList = new ArrayList<>();

	private int battleScore;
	/**
	 * Per-attribute battle values that override computed card properties in getCurAttribute;
	 * filled by initAttrBaseValue, changeAttrBaseValue and parse, and the entries whose type
	 * isSaveDb are serialized by build.
	 */
	private Map<AttributeType, Integer> attrBaseValue = new EnumMap<>(AttributeType.class);
	/**
	 * Buff ids in insertion order; duplicates are kept because addBuff appends without checking.
	 */
	private List<Integer> buffList = new ArrayList<>();

	/**
	 * Player that owns this card; stays null with the no-arg constructor, yet addExp, advanced,
	 * decomposeCompute and reductionCompute dereference it.
	 */
	protected GamePlayer owner;
	public int getBattleScore(){
		return battleScore;
	}
	/**
	 * Quality is stored in the bean as a number and converted with QualityType.valueOf on every
	 * call.
	 */
	public QualityType getQuality(){
		return QualityType.valueOf(getBean().getQuality());
	}
	public Card(){
		super(new CardBean());
	}
	public Card(CardBean bean,GamePlayer owner){
		super(bean);
		this.owner = owner;
	}
	
	/**
	 * Hashing and equality delegate entirely to the bean, so two Card wrappers over equal beans
	 * are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getBean() == null) ? 0 : getBean().hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (getBean() == null) {
			if (other.getBean() != null)
				return false;
		} else if (!getBean().equals(other.getBean()))
			return false;
		return true;
	}

	public boolean isInBattle(){
		// Any positive position counts here, while isBattlecard also caps it at CARD_BATTLE_SIZE;
		// for a battle size of N, position N+1 is in battle but not a battle card.
		if(getBean().getPositionId()>0){
			return true;
		}
		return false;
	}
	public boolean isBattlecard(){
		if(getBean().getPositionId()>0 && getBean().getPositionId() <= ConstantDefData.CARD_BATTLE_SIZE){
			return true;
		}
		return false;
	}
	/**
	 * 获取对应的经验值
	 * @return
	 */
	public int getExpValue(){
		CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(getBean().getCardRefId());
		// Total experience is current exp plus the base Exp plus LevelExp for each level past the
		// first; for example Exp 100, LevelExp 20, level 3 and exp 5 give 5 + 100 + 40 = 145.
		return getBean().getExp()+(cDef.Exp+(getBean().getLevel()-1)*cDef.LevelExp);
	}
	public void addExp(int addValue){
		// Threshold depends on the current level and quality, so each recursive call below uses
		// the new level's threshold.
		int levelUpExp = LevelDefDataManager.getInstance().getLevelUpExp(getBean().getLevel(), getQuality());
		boolean isLevelUp = false;
		// The stored exp is not reset before recursing, so it carries into the next level
		// implicitly: level 1 with threshold 100, exp 30 and 150 added reaches level 2 and
		// recurses with 50, and 50 + 30 = 80 is then compared with the level 2 threshold.
		if(addValue + getBean().getExp() >= levelUpExp){
			getBean().setLevel(getBean().getLevel()+1);
			addExp(addValue - levelUpExp);
			isLevelUp = true;
		}
		else{
			getBean().setExp(addValue+getBean().getExp());
		}
		// Runs in every call that gained a level, so a multi-level gain on a battle card refreshes
		// fight number and fires the task event once per level.
		if(isLevelUp && isBattlecard()){
			owner.roleModular.updateFightNum();
			owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0, new int[0]));
		}
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * 进阶
	 * @param selectedCards
	 * @return
	 */
	public int advanced(List<Long> selectedCards) {

		// The player is looked up globally by the bean's role id, yet owner is still used for the
		// log parameter and the fight number refresh below.
		GamePlayer roleData = (GamePlayer)ApplicationContext.playerContext.roleIdPlayerPair.get(getBean().getRoleId());
		if(roleData == null){
			return -1;
		}

		// A missing definition means no further tier exists; -1 is returned here before
		// checkAdvancable could map it to the max-level error code.
		if(getAdvancedDefData() == null){
			return -1;
		}
		owner.logParam.setLogStrParam1(toString());
		// The balance objects are built once so that exactly the same coin and item amounts are
		// checked and later processed.
		FinanceBalanceInfo coinBalanceInfo = roleData.balanceModular.createFinanceBalance(ECoinChangePath.CardAdvanced.getPlayType(), ActionType.DELETE, FinanceType.COIN, getAdvancedDefData().Coin);
		ItemBalanceInfo itemBalanceInfo = roleData.balanceModular.createItemBalance(EPlayType.CardAdvanced,ActionType.DELETE, EItemType.AdvancedBolus, getAdvancedDefData().Medicine);
		
		// Validation happens before any state changes, so a failed check leaves the card, cards
		// and balances untouched.
		int code = checkAdvancable(roleData, selectedCards,coinBalanceInfo,itemBalanceInfo);
		if (code != ErrorCodeDefData.SUCCESS) {
			return code;
		}
		
		//记录进阶日志
		CardAdvanceBean cardAdvanceLog = new CardAdvanceBean();
		cardAdvanceLog.setBeforeAdvanceLevel(getBean().getAdvancedLevel());
		cardAdvanceLog.setRoleId(roleData.joinGameRoleId);
		// Must run before the level increment, because AdvancedConsum reads the cost definition
		// for the current advanced level.
		AdvancedConsum(roleData, selectedCards,cardAdvanceLog,coinBalanceInfo,itemBalanceInfo);
		
		getBean().setAdvancedLevel(getBean().getAdvancedLevel() + 1);
		cardAdvanceLog.setAfterAdvanceLevel(getBean().getAdvancedLevel());
		// Accumulates absorbed cards so decomposeCompute and reductionCompute can refund one
		// multiple per absorbed card.
		getBean().setCostAdvanceCards(getBean().getCostAdvanceCards() +  selectedCards.size());
		getBean().setOperatorType(OperateType.UPDATE);

		roleData.cardModular.updateCardMsg(getBean().getPKId());
		// Fight number is sampled around the refresh; for a card outside the battle positions both
		// samples are equal.
		int beforeFightNum = roleData.roleModular.getFightNum();
		if(isBattlecard()){
			owner.roleModular.updateFightNum();
		}
		int afterFightNum = roleData.roleModular.getFightNum();
		// A logging failure is only reported, and the advancement already applied stays in effect.
		try {
			cardAdvanceLog.setCardRefId(getBean().getCardRefId());
			cardAdvanceLog.setCardId(getBean().getPKId());
			cardAdvanceLog.setBeforeFightNum(beforeFightNum);
			cardAdvanceLog.setAfterFightNum(afterFightNum);
			cardAdvanceLog.setIntParam1(getBean().getPositionId());
			LogUtil.addLog(ELogType.CardAdvance, cardAdvanceLog);
		} catch (Exception ex) {
			logger.error("记录"+ELogType.CardAdvance.toString()+"错误", ex);
		}
		// Main cards announce without a name; other cards pass their definition name.
		if(this instanceof MainCard){
			roleData.noticeModular.gameLogicNotice(roleData.roleModular.getRoleName(), null, ENoticeType.AdvancedMainCard, getBean().getAdvancedLevel());
		}
		else{
			CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(getBean().getCardRefId());
			roleData.noticeModular.gameLogicNotice(roleData.roleModular.getRoleName(), cDef.Name, ENoticeType.AdvancedOtherCard, getBean().getAdvancedLevel());
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 检查能否进阶
	 * @param selectedCards
	 * @return
	 */
	public int checkAdvancable(GamePlayer roleData, List<Long> selectedCards,AbstractBalanceInfo... balanceInfo) {
		
		AdvancedCostDefData dData = getAdvancedDefData();
		if(dData == null){
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_MAX_LEVEL;
		}
		
		if (getBean().getLevel() < dData.NeedLevel) {
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_LEVEL_LESS;
		}
		
		// The selection must contain exactly the number of cards the definition asks for.
		if (selectedCards.size() != dData.Card) {
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		}

		// Every selected id must be an owned card other than this one and must share this card's
		// definition id. Each id may appear only once.
		for (long cardId : selectedCards) {
			Card card = roleData.cardModular.getCardById(cardId);
			if (card != null
					&& cardId != getBean().getPKId()
					&& selectedCards.indexOf(cardId) == selectedCards.lastIndexOf(cardId)
					&& card.getBean().getCardRefId() == getBean()
							.getCardRefId()) {
				continue;
			}
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		}

		// The coin and item checks run last, and their code is returned as is, SUCCESS included.
		return BalanceModular.checkCondition(roleData, balanceInfo);
	}
	
	/**
	 * 消耗
	 * @param selectedCards
	 * @return
	 */
	public int AdvancedConsum(GamePlayer roleData,List<Long> selectedCards,CardAdvanceBean cardAdvanceLog,AbstractBalanceInfo... balanceInfo) {
		
		// The description of consumed cards is built before deleteCard runs, because deleted cards
		// can no longer be looked up; ids with no card are skipped.
		String strParam1 = "";
		for(long id : selectedCards)
		{
			Card card = roleData.cardModular.getCardById(id);
			if(card==null)
				continue;
			
			strParam1 += card.toString()+",";
		}
		
		AdvancedCostDefData dData = getAdvancedDefData();
		// Deducts the coin and item balances that checkAdvancable already verified.
		BalanceModular.process(roleData, balanceInfo);
		
		/**
		 * 移除被消耗的角色卡
		 */
		roleData.cardModular.deleteCard(selectedCards,EPlayType.CardAdvanced);
		
		CardBean cardBean = getBean();

		// Accumulated bolus count is what decomposeCompute and reductionCompute return later.
		cardBean.setCostAdvancedBolus(cardBean.getCostAdvancedBolus()+dData.Medicine);
		cardBean.setOperatorType(OperateType.UPDATE);
		cardAdvanceLog.setCostCoin(dData.Coin);
		cardAdvanceLog.setCostAdvanceBolus(dData.Medicine);
		cardAdvanceLog.setStrParam1(strParam1);
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 获取当前角色进阶定义
	 * 
	 * @return
	 */
	public AdvancedCostDefData getAdvancedDefData() {

		// Keyed by the current advanced level, quality and definition id; null means no further
		// tier.
		return AdvancedCostDefDataManager.getInstance().getAdvancedData(getBean().getAdvancedLevel(), getQuality(),
				getBean().getCardRefId());

	}
	@Override
	public CardBean clone(){
		// Copies identity, position, level, advanced level, quality, exp and definition id into a
		// new bean; the accumulated cost counters are not copied, and a bean rather than a Card is
		// returned.
		CardBean clone = new CardBean();
		clone.setRoleId(getBean().getRoleId());
		clone.setPKId(getBean().getPKId());
		clone.setPositionId(getBean().getPositionId());
		clone.setLevel(getBean().getLevel());
		clone.setAdvancedLevel(getBean().getAdvancedLevel());
		clone.setQuality(getBean().getQuality());
		clone.setExp(getBean().getExp());
		clone.setCardRefId(getBean().getCardRefId());
		return clone;
	}
	public boolean fitBattlePosition(int position){
		// Only quality is checked; the position argument is not consulted, and Purple or higher
		// qualifies.
		if(getQuality().getValue()<QualityType.Purple.getValue())
			return false;
		return true;
	}
	/**
	 * 经验卡分解获得
	 * @param dropGroup
	 */
	public void computeExpCard(DropGroup dropGroup){
		CardBean cardBean = this.getBean();
		// Total experience is current exp plus the card-exp value for its level and quality.
		int curCardTotalExp = cardBean.getExp()+LevelDefDataManager.getInstance().getCardExpValue(cardBean.getLevel(), QualityType.valueOf(this.getBean().getQuality()));
		
		//计算各经验卡张数
		int orangeX = ((CharacterDefData)CharacterDefDataManager.getInstance().getDefData(ConstantDefData.ORANGE_EXP_CARD_ID)).Exp;
		int purpleY = ((CharacterDefData)CharacterDefDataManager.getInstance().getDefData(ConstantDefData.PURPLE_EXP_CARD_ID)).Exp;
		int blueZ = ((CharacterDefData)CharacterDefDataManager.getInstance().getDefData(ConstantDefData.BLUE_EXP_CARD_ID)).Exp;
		// Greedy split: whole orange cards first, every 5 of them packed into one box, the rest
		// into purple then blue cards; with orange 1000, purple 100, blue 10 and total 6375 this
		// gives 1 box, 1 orange, 3 purple, 7 blue, and the remaining 5 exp is dropped.
		int A1 = (int)curCardTotalExp/orangeX;
		int A2 = curCardTotalExp%orangeX;

		int B1 = A1/5;
		int B2 = A1%5;
		
		int B3 = A2/purpleY;
		int A3 = A2%purpleY;
		
		int B4 = A3/blueZ;
		
		//存放进掉落组对象
		if(B1>0){
			dropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, ConstantDefData.ORANGE_EXP_CARD_BOX_ID, B1,1));
		}
		if(B2>0){
			dropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Role, ConstantDefData.ORANGE_EXP_CARD_ID, 1, B2));
		}
		if(B3>0){
			dropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Role, ConstantDefData.PURPLE_EXP_CARD_ID, 1, B3));
		}
		if(B4>0){
			dropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Role, ConstantDefData.BLUE_EXP_CARD_ID, 1, B4));
		}
	}
	/**
	 *	分解
	 * @param decomposeDropGroup
	 */
	public void decomposeCompute(DropGroup decomposeDropGroup){
		CardBean cardBean = this.getBean();
		int refCardId = cardBean.getCardRefId();
		CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(refCardId);
		// An unknown definition adds nothing at all, not even experience cards.
		if(cDef == null){
			return;
		}
		//1 经验卡 + 2 张数消耗
		computeExpCard(decomposeDropGroup);
		
		//5 强化药剂
		int advancedBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.AdvancedBolus);
		int totalCostAdvancedBolus = cardBean.getCostAdvancedBolus();
		if(totalCostAdvancedBolus>0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,advancedBolusId,totalCostAdvancedBolus,1));
		}
		
		//6 升星药剂
		int fostBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.FostBolus);
		int totalCostFostBolus = cardBean.getCostFostBolus();
		if(totalCostFostBolus > 0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,fostBolusId,totalCostFostBolus,1));
		}

		//7 定命石
		int destinyStoneId = ItemDefDataManager.getInstance().getItemDefId(EItemType.DestinyStone);
		int totalCostDestinyStone = cardBean.getCostDestinyStone();
		if(totalCostDestinyStone > 0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, destinyStoneId, totalCostDestinyStone, 1));
		}
		
		//8 换装套装
		List<Integer> wakeUpEquipRefIds = owner.wakeUpModular.getAllCostAndWearEquipRefIds(this.getBean().getPKId());
		// Worn and consumed wake-up equipment is refunded as one ShenHun total here, whereas
		// reductionCompute returns each piece.
		int totalShenHun = WakeUpEquipDefDataManager.getInstance().getTotalPrice(wakeUpEquipRefIds);
		if(totalShenHun>0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.ShenHun,-1, totalShenHun, 1));
		}
		
		//9 觉醒药剂
		if(cardBean.getCostWakeUpBolus()>0){
			int wakeUpBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.WakeUpBolus);
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,wakeUpBolusId,cardBean.getCostWakeUpBolus(),1));
		}
		
		
		//10 角色自身
		int costAdvanceCards = cardBean.getCostAdvanceCards();
		int costWakeUpCards = cardBean.getCostWakeUpCards();
		
		// The multiplier counts the card itself plus every card absorbed by advancement and
		// wake-up; JingYuan 10 with 2 advance cards and 1 wake-up card gives 40.
		int addJingYuan = (1 + costAdvanceCards + costWakeUpCards) * cDef.JingYuan;
		if(addJingYuan>0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.JingYuan,-1,addJingYuan,1));
		}
		
		// Decomposition refunds the definition price on top of spent money; reductionCompute
		// leaves the price out.
		int totalCostMoney = (int)(cDef.Price + cardBean.getCostMoney() + cardBean.getCostWakeUpMoney());
		if(totalCostMoney>0){
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin,-1,totalCostMoney,1));
		}
		
		
		// Red cards also return 30 elite items per card counted in the same multiplier.
		if(cDef.Quality == QualityType.Red){
			int total = (1 + costAdvanceCards + costWakeUpCards)*30;
			int redCardEliteRedId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.RedCardElite);
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,redCardEliteRedId,total,1));
		}
	}
		
	/**
	 * 预览
	 * @param reductionDrop
	 */
	public void reductionCompute(DropGroup reductionDrop){
		CardBean cardBean = this.getBean();
		// Main-character cards get no experience cards and no chips back, only items, equipment
		// and coin.
		if(!isMainCardRef()){
			//1 先计算目前的经验 经验卡
			computeExpCard(reductionDrop);
			
		}
		//5 强化药剂
		int advancedBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.AdvancedBolus);
		int totalCostAdvancedBolus = cardBean.getCostAdvancedBolus();
		if(totalCostAdvancedBolus > 0){
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, advancedBolusId, totalCostAdvancedBolus, 1));
		}
		
		//6 升星药剂
		int fostBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.FostBolus);
		int totalCostFostBolus = cardBean.getCostFostBolus();
		if(totalCostFostBolus > 0){
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,fostBolusId,totalCostFostBolus,1));
		}

		//7 定命石
		int destinyStoneId = ItemDefDataManager.getInstance().getItemDefId(EItemType.DestinyStone);
		int totalCostDestinyStone = cardBean.getCostDestinyStone();
		if(totalCostDestinyStone > 0){
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, destinyStoneId, totalCostDestinyStone, 1));
		}
		//8 换装套装
		Map<Integer, Integer> wakeUpEquipRefIds = owner.wakeUpModular.getAllCostAndWearEquipRefMap(this.getBean().getPKId());
		for(Entry<Integer, Integer> entry : wakeUpEquipRefIds.entrySet()){
			int refId = entry.getKey();
			int num = entry.getValue();
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.WakeUpEquip, refId, num, 1));
		}

		
		//9 觉醒药剂
		if(cardBean.getCostWakeUpBolus() > 0){
			int wakeUpBolusId =  ItemDefDataManager.getInstance().getItemDefId(EItemType.WakeUpBolus);
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, wakeUpBolusId, cardBean.getCostWakeUpBolus(), 1));
		}
		
		//10 角色卡碎片
		int refCardId = cardBean.getCardRefId();
		if(!isMainCardRef()){
			int costAdvanceCards = cardBean.getCostAdvanceCards();
			int costWakeUpCards = cardBean.getCostWakeUpCards();
			// Chips are the multiplier of self plus absorbed cards times MaxCount; MaxCount 20
			// with one absorbed advance card gives 40.
			int chipNum =  (1 + costAdvanceCards + costWakeUpCards) * ((CharacterDefData)CharacterDefDataManager.getInstance().getDataMap().get(refCardId)).MaxCount;
			if(chipNum > 0){
				reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.RolePiece,refCardId,chipNum,1));
			}
		}
		
		//11 金币
		int totalCostMoney = (int)(cardBean.getCostMoney() + cardBean.getCostWakeUpMoney());
		if(totalCostMoney>0){
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin,-1,totalCostMoney,1));
		}
	}
	/**
	 * 获得属性基础值
	 * <p><pre>
	 * </pre></p>
	 *
	 */
	public Map<AttributeType, Integer> getAttrBaseValue() {
		return attrBaseValue;
	}
	public Map<AttributeType, Integer> getSaveAttrBaseValue(){
		// Returns a filtered copy holding only the attributes flagged for saving; build serializes
		// this subset.
		Map<AttributeType, Integer> attrSaveValue = new EnumMap<>(AttributeType.class);
		for(Entry<AttributeType, Integer> entry : attrBaseValue.entrySet()){
			if(entry.getKey().isSaveDb()){
				attrSaveValue.put(entry.getKey(), entry.getValue());
			}
		}
		return attrSaveValue;
	}
	/**
	 * 改变属性基础值
	 * <p><pre>
	 * </pre></p>
	 * @param type
	 * @param value
	 */
	public void changeAttrBaseValue(GamePlayer character, AttributeType type, int value) {
		// Starts from getCurAttribute, which falls back to computed properties, so the first
		// change stores a concrete value; computed Hp 500 changed by -120 stores 380.
		Integer nowValue = getCurAttribute(character, type);

		nowValue += value;
		attrBaseValue.put(type, nowValue);
	}
	
	/**
	 * 初始化属性基础值
	 * <p><pre>
	 * </pre></p>
	 *
	 * @param type
	 * @param value
	 */
	public void initAttrBaseValue(AttributeType type, int value) {
		attrBaseValue.put(type, value);
	}

	/**
	 * 获得buff列表
	 * <p><pre>
	 * </pre></p>
	 *
	 * @return
	 */
	public List<Integer> getBuffList() {
		return buffList;
	}
	
	/**
	 * 添加Buff
	 * <p><pre>
	 * </pre></p>
	 *
	 * @param buffIds
	 */
	public void addBuff(Integer... buffIds) {
		// Appends every id, so adding an existing buff keeps two entries.
		buffList.addAll(Arrays.asList(buffIds));
	}
	
	/**
	 * 删除Buff
	 * <p><pre>
	 * </pre></p>
	 *
	 * @param buffIds 指定需要删除的buff,如果为空,表示删除所有buff
	 */
	public void deleteBuff(Integer ...buffIds){
		// Only a null array reaches clear(); a call with no arguments passes an empty array, so
		// removeAll removes nothing.
		if(buffIds!=null){
			buffList.removeAll(Arrays.asList(buffIds));
		}
		else{
			buffList.clear();
		}
	}
	
	
	/**
	 * 获得当前属性值
	 *
	 * @param type
	 * @return
	 */
	public int getCurAttribute(GamePlayer player, AttributeType type) {
		try {
			//如果基础属性值不为空,就返回基础属性值
			if(this.getAttrBaseValue().get(type) != null){
				return this.getAttrBaseValue().get(type);
			}
			
			// Battle properties are computed for the owner and looked up by this card's id; no
			// entry yields 0.
			CardPropData curAttributes = (CardPropData) CalculateAboutBattle.getCardPropData(player,this.getBean().getPKId()).get(getBean().getPKId());
			if(curAttributes == null){
				return 0;
			}
			
			//如果最大是特殊定的值，则直接返回那个值
			if (getMaxAttribute(player, type) > 0) {
				return this.getMaxAttribute(player, type);
			}

			// Reads the public CardPropData field whose name equals the enum constant; a missing
			// field or wrong type lands in the catch and yields 0.
			Integer value = (Integer) CardPropData.class.getField(type.toString()).get(curAttributes);
			if (value == null) {
				return 0;
			}
			return value;
		} catch (Exception ex) {
			logger.error("获取当前属性值出现异常：" + type,ex);
		}
		return 0;
	}

	/**
	 * 获得当前属性的最大值
	 *
	 * @param type
	 * @return
	 */
	public int getMaxAttribute(GamePlayer player, AttributeType type) {
		try {
			// DefaultHp recurses into getCurAttribute for MaxHp, and MaxHp has no maximum here, so
			// the recursion stops after one step; every other type gets -1.
			switch (type) {
			case DefaultHp:// 英雄创建时的Hp,也是Hp的最大值
			{
				return getCurAttribute(player, AttributeType.MaxHp);
			}
			}
			return -1;
		} catch (Exception ex) {
			logger.error("获取当前属性值出现异常：" + type,ex);
		}
		return -1;
	}
	public boolean canDevelop(){
		CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(this.getBean().getCardRefId());
		// Order matters: AutoFill cards are refused even if they are main characters, main
		// characters pass regardless of quality, and the rest need Purple or higher.
		if(cDef.Tag == EntityTag.AutoFill){
			return false;
		}
		if(cDef.Category == EntityCategroy.MainRoleMagic||cDef.Category == EntityCategroy.MainRolePhysics){
			return true;
		}
		if(cDef.Quality.getValue()<QualityType.Purple.getValue()){
			return false;
		}
		return true;
		
	}

	public int getSalePrice(){
		CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(this.getBean().getCardRefId());
		return cDef.Price;
	}
	
	public ESchool getCamp(){
		CharacterDefData cDef = CharacterDefDataManager.getInstance().getDefData(this.getBean().getCardRefId());
		return cDef.School;
	}
	
	@Override
	public String toString() {
		CardBean cardBean = getBean();
		StringBuilder sBuilder = new StringBuilder();
		// Produces "{position,id,refId,level,advancedLevel,}" with a trailing comma; advanced and
		// AdvancedConsum write it into logs.
		sBuilder.append("{")
			.append(cardBean.getPositionId()).append(",")
			.append(cardBean.getPKId()).append(",")
			.append(cardBean.getCardRefId()).append(",")
			.append(cardBean.getLevel()).append(",")
			.append(cardBean.getAdvancedLevel()).append(",")
			.append("}");
		return sBuilder.toString();
	}
	
   @SuppressWarnings("unchecked")
   public boolean isMainCardRef(){
	   CardBean cBean = this.getBean();
	   int refId = cBean.getCardRefId();
	   // A definition id missing from the map returns false rather than failing.
	   CharacterDefData cDef = ((Map<Integer,CharacterDefData>)CharacterDefDataManager.getInstance().getDataMap()).get(refId);
	   if(cDef != null && (cDef.Category == EntityCategroy.MainRoleMagic || cDef.Category == EntityCategroy.MainRolePhysics)){
		   return true;
	   }
	   return false;
   }
	public Blob.BattleCardProto build(GamePlayer player) {
		Blob.BattleCardProto.Builder out = Blob.BattleCardProto.newBuilder();
		out.setPositionId(getBean().getPositionId());
		for(Entry<AttributeType, Integer> entry : getSaveAttrBaseValue().entrySet()){
			Blob.CardAttributeProto.Builder out2 = Blob.CardAttributeProto.newBuilder();
			out2.setAttributeType(entry.getKey().getValue());
			// Stores each saved value as a ratio of its maximum; 300 against a maximum of 600 is
			// sent as 0.5.
			out2.setSurplusPercent((float)entry.getValue()/getMaxAttribute(player, entry.getKey()));
			out.addCardAttributes(out2);
		}
		return out.build();
	}
	
	public void parse(GamePlayer player, Blob.BattleCardProto in) {
		for(Blob.CardAttributeProto cardAttributeProto : in.getCardAttributesList()){
			// Entries whose code maps to no attribute type are skipped.
			if(AttributeType.valueOf(cardAttributeProto.getAttributeType()) == null){
				continue;
			}
			// Restores floor(ratio times the current maximum) as a base value, so 0.5 against a
			// maximum that grew to 800 becomes 400.
			initAttrBaseValue(AttributeType.valueOf(cardAttributeProto.getAttributeType()), 
					(int)Math.floor(cardAttributeProto.getSurplusPercent() * getMaxAttribute(player, AttributeType.valueOf(cardAttributeProto.getAttributeType()))));
		}
	}
}
