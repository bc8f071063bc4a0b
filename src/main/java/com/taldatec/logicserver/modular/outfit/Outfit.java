/*
 * Models one equipment item owned by a player, wrapping its persisted bean, and runs the item's
 * upgrade flows. Strengthening spends coin per attempt and raises the strengthen level by a random
 * amount. Refining consumes refine stones as experience that can carry over several levels.
 * Decomposition turns accumulated refine experience and spent coin back into drops. Each flow
 * writes to the shared bean, marks it for update, recalculates fight power only when the item sits
 * on a battle card, and writes a log entry whose failure is caught so it cannot abort the flow.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineBean;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equiprefinecostdef.EquipRefineCostDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefData;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.C2S_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 装备实例类
 * 
 *
 */
public class Outfit extends BasePojo<OutfitBean> {

	private static final Logger logger=LoggerFactory.getLogger(Outfit.class);

	
	/**
	 * Player used for logs, fight power and position lookups; it stays unset when the no-argument
	 * constructor is used.
	 */
	private GamePlayer owner;
	
	public Outfit(){
		super(new OutfitBean());
	}
	/**
	 * 构造方法
	 * @param bean
	 */
	public Outfit(OutfitBean bean,GamePlayer owner){
		super(bean);
		this.owner=owner;
	}

	/**
	 * 是否装配上去
	 * 
	 * @return
	 */
	public boolean isEquiped(){
		// A negative card id means the item is not on any card, so zero counts as equipped.
		if(getBean().getEquipCardId()>=0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 装备强化
	 * 
	 * @param message
	 * @param player
	 * @return
	 */
	public OutfitStrengthenResult strengthen(GeneratedMessage message, GamePlayer player) {
		C2S_Protocol.OutfitStrengthen strengthenMessage = (C2S_Protocol.OutfitStrengthen) message;
		OutfitStrengthenResult result;
		try {
			// The first attempt is priced for the current level, quality and type; a cost of zero
			// or less leaves no balance, which canStrengthen then rejects.
			int strengthenMoneyCost=EquipStrengthenCostDefDataManager.getInstance()
					.getEquipStrengthenCostMoney(getBean().getStrengthenLevel(), this.getQuality(),getEquipType());
			FinanceBalanceInfo balanceInfo = null;
			if(strengthenMoneyCost>0){
				balanceInfo=player.balanceModular.createFinanceBalance(ECoinChangePath.OutfitStrengthen.getPlayType(),
						ActionType.DELETE, FinanceType.COIN, strengthenMoneyCost);
			}
			int returnCode = canStrengthen(player,balanceInfo);
			result = new OutfitStrengthenResult(returnCode);
			if (returnCode != ErrorCodeDefData.SUCCESS) {
				return result;
			}
			
			// 装备强化数据
			EquipStrengthenDefData equipStrengthenDefData = EquipStrengthenDefDataManager.getInstance()
					.getEquipStrengthenDefData(this.getQuality());

			// Each pass charges the coin, rolls a level gain, logs it, then re-prices and
			// re-checks for the next pass, so the loop can stop early when coin runs out or the
			// cap is reached.
			for (int i = 1; i <= strengthenMessage.getTimes(); i++) {
				
				int beforeStrengthenLevel=getBean().getStrengthenLevel();
					
				BalanceModular.process(player, balanceInfo);

				// 改变强化等级相关数据
				OutfitBean outfitBean = this.getBean();
				// Spent coin is summed on the bean so decomposeCompute can return it later.
				outfitBean.setCostMoney(outfitBean.getCostMoney() + Math.abs(balanceInfo.getValue()));
				outfitBean.setOperatorType(OperateType.UPDATE);

				// The thresholds are tested from the largest gain down, so each band lies between
				// one threshold and the one before it. For example, with Crit5 at 100 and Crit4 at
				// 300, a draw of 250 gives +4; any draw at or above Normal fails and consumes the
				// attempt without a gain.
				int randNum = GameUtil.randomInt(10000);
				if (randNum < equipStrengthenDefData.Crit5) {
					addStrengthenLevel(5);
					result.crit(5);
				} else if (randNum < equipStrengthenDefData.Crit4) {
					addStrengthenLevel(4);
					result.crit(4);
				} else if (randNum < VipDefDataManager.getInstance()
						.getVipDataValue(EVipType.EquipStrengthenCrit3, equipStrengthenDefData.Crit3, player).intValue()) {
					addStrengthenLevel(3);
					result.crit(3);
				} else if (randNum < VipDefDataManager.getInstance()
						.getVipDataValue(EVipType.EquipStrengthenCrit2, equipStrengthenDefData.Crit2, player).intValue()) {
					addStrengthenLevel(2);
					result.crit(2);
				} else if (randNum < equipStrengthenDefData.Normal) {
					addStrengthenLevel(1);
					result.success();
				} else {
					result.faile();
				}
				int afterStrengthenLevel=getBean().getStrengthenLevel();
				//记录强化行为
				int beforeFightNum=player.roleModular.getFightNum();
				long equipCardId=getBean().getEquipCardId();
				Card equipCard=player.cardModular.getCardById(equipCardId);
				// Fight power is recomputed only when the outfit sits on a battle card, so the
				// before and after values are the same otherwise.
				if(equipCard!=null&&equipCard.isBattlecard()){
					player.roleModular.updateFightNum();
				}
				int afterFightNum=player.roleModular.getFightNum();
				try{
					OutfitStrengthenBean log=new OutfitStrengthenBean();
					log.setRoleId(owner.joinGameRoleId);
					log.setPlayType(EPlayType.OutfitStrengthen.getValue());
					log.setOutfitRefId(this.getBean().getOutfitRefId());
					log.setOutfitId(this.getBean().getPKId());
					log.setCostMoney(balanceInfo.getValue());
					log.setBeforeLevel(beforeStrengthenLevel);
					log.setAfterLevel(afterStrengthenLevel);
					log.setBeforeFightNum(beforeFightNum);
					log.setAfterFightNum(afterFightNum);
					log.setIntParam1(getPosititon());
					long equipCardPkId=getBean().getEquipCardId();
					Card equipCard1=player.cardModular.getCardById(equipCardPkId);
					if(equipCard1!=null){
						log.setEquipCardId(equipCard1.getBean().getPKId());
						log.setEquipCardRefId(equipCard1.getBean().getCardRefId());
					}
					LogUtil.addLog(ELogType.OutfitStrengthen, log);
				}catch(Exception ex){
					logger.error("记录"+ELogType.OutfitStrengthen.toString()+"错误",ex);
				}
				
				strengthenMoneyCost=EquipStrengthenCostDefDataManager.getInstance()
						.getEquipStrengthenCostMoney(getBean().getStrengthenLevel(), this.getQuality(),getEquipType());
				if(strengthenMoneyCost>0){
					balanceInfo=player.balanceModular.createFinanceBalance(ECoinChangePath.OutfitStrengthen.getPlayType(),
							ActionType.DELETE, FinanceType.COIN, strengthenMoneyCost);
				}else{
					balanceInfo=null;
				}
				returnCode=canStrengthen(player,balanceInfo);
				if(returnCode!=ErrorCodeDefData.SUCCESS){
					break;
				}
			}
			
			// The task event is sent once after all attempts, not once per attempt.
			owner.selfListenerContext.notifyEvent(
					new UpdateTaskEvent(1006,ETaskAchieveType.TeamOutfitStrengthLevel,0,new int[0]));
		} catch (Exception e) {
			logger.error("装备强化出现异常：",e);
			result = new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR);
		}
		return result;
	}

	/**
	 * 装备强化前提
	 * 
	 * @param player
	 * @return
	 */
	private int canStrengthen(GamePlayer player, FinanceBalanceInfo balanceInfo) {
		// The strengthen cap is twice the role level, so a level 30 role can reach strengthen
		// level 60.
		int maxStrengthenLevel = player.roleModular.getLevel() * 2;
		if (getBean().getStrengthenLevel() >= maxStrengthenLevel) {
			// 等级不足
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
		}

		// A missing balance means the next level has no cost entry and is reported as the level
		// cap.
		if (balanceInfo == null) {
			// 没有强化费用配置
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
		}

		return BalanceModular.checkCondition(player, balanceInfo);
	}

	/**
	 * 改变强化等级
	 * 
	 * @param changeStrengthenLevel
	 */
	private void addStrengthenLevel(int changeStrengthenLevel) {
		OutfitBean outfitBean = this.getBean();
		outfitBean.setStrengthenLevel(outfitBean.getStrengthenLevel()+changeStrengthenLevel);
		// Keeps the level from going below zero if a negative change is ever applied.
		if (outfitBean.getStrengthenLevel() < 0) {
			outfitBean.setStrengthenLevel(0);
		}
	
		this.getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * 精炼
	 * 
	 * @param message
	 * @param player
	 * @return
	 */
	public int refine(GeneratedMessage message,GamePlayer player){
		try{
			int beforeRefineLevel=this.getBean().getRefineLevel();
			int beforeExp=getBean().getRefineExp();
			C2S_Protocol.OutfitRefine refineMessage = (C2S_Protocol.OutfitRefine) message;
			int refineStoneRefId = refineMessage.getItemDefID();
			int count=refineMessage.getCount();
			boolean isOneKey=refineMessage.getIsOneKey();
			// Checks run in this order: a positive count, VIP access for one-key refining, an item
			// of refine stone type, a further level existing, and at least one stone owned.
			if(count<=0){
				System.err.println(count);
				return ErrorCodeDefData.OUTFIT_ERROR_COST_ERROR;
			}

			if(isOneKey){
				if(!VipDefDataManager.getInstance().isOpenVipType(EVipType.OutfitRefineAuto, player)){
					return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
				}
			}
			
			if(!ItemDefDataManager.getInstance().checkItemType(refineStoneRefId, EItemType.RefineStone)){
				return ErrorCodeDefData.OUTFIT_ERROR;
			}
			int levelupExp=EquipRefineCostDefDataManager.getInstance()
					.getEquipRefineCostExp(this.getBean().getRefineLevel() + 1, this.getQuality(),this.getEquipType());

			// A negative experience value for the next level means the outfit is already at its
			// top refine level.
			if(levelupExp<0){
				return ErrorCodeDefData.OUTFIT_ERROR_REFINE_MAX;
			}
			
			int costItemCount=player.itemModular.getItemNum(refineStoneRefId);
			if (costItemCount<=0) {
				// 物品不足
				return ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS;
			}
			
			// At most the owned number of stones is used. refineCost returns how many were
			// actually consumed, and only that many are deducted and pushed to the client.
			costItemCount=refineCost(refineStoneRefId,(count>costItemCount?costItemCount:count));
			if(costItemCount>0){
				BalanceModular.checkAndProcess(player, player.balanceModular.createItemBalance(EPlayType.OutfitRefine,
						ActionType.DELETE, refineStoneRefId, costItemCount));
				player.outfitModular.sendOutfitUpdateMsg(this.getBean().getPKId());
			}
			int afterRefineLevel=this.getBean().getRefineLevel();
			player.selfListenerContext.notifyEvent(
					new UpdateTaskEvent(1006,ETaskAchieveType.OutfitRefine, 1,new int[0]));
			Card equipCard=player.cardModular.getCardById(this.getBean().getEquipCardId());
			if(equipCard!=null&&equipCard.isBattlecard()){
				player.selfListenerContext.notifyEvent(
						new UpdateTaskEvent(1006,ETaskAchieveType.TeamOutfitRefineLevel,0,new int[0]));
				player.selfListenerContext.notifyEvent(
						new UpdateTaskEvent(1006,ETaskAchieveType.TeamOutfitTopRefineLevel,0,new int[0]));
				if(this instanceof Accessory){
					player.selfListenerContext.notifyEvent(
							new UpdateTaskEvent(1006,ETaskAchieveType.TeamAccessoryRefineLevel,0,new int[0]));
					player.selfListenerContext.notifyEvent(
							new UpdateTaskEvent(1006,ETaskAchieveType.TeamAccessoryTopRefineLevel,0,new int[0]));
				}
			}
			// beforeFightNum is read after the experience has already been applied.
			int beforeFightNum=player.roleModular.getFightNum();
			long equipCardId=this.getBean().getEquipCardId();
			equipCard=player.cardModular.getCardById(equipCardId);
			if(equipCard!=null&&equipCard.isBattlecard()){
				player.roleModular.updateFightNum();
			}
			int afterFightNum=player.roleModular.getFightNum();
			try{
				OutfitRefineBean log=new OutfitRefineBean();
				log.setRoleId(player.joinGameRoleId);
				log.setPlayType(EPlayType.OutfitRefine.getValue());
				log.setCostRefineStone(count);
				log.setEquipCardRefId(this.getBean().getOutfitRefId());
				if(equipCard!=null){
					log.setEquipCardRefId(equipCard.getBean().getCardRefId());
					log.setEquipCardId(equipCard.getBean().getPKId());
				}
				log.setOutfitRefId(this.getBean().getOutfitRefId());
				log.setOutfitId(this.getBean().getPKId());
				log.setCurExp(this.getBean().getRefineExp());
				log.setAddExp(this.getBean().getRefineExp()-beforeExp);
				log.setBeforeLevel(beforeRefineLevel);
				log.setAfterLevel(afterRefineLevel);
				log.setBeforeFightNum(beforeFightNum);
				log.setAfterFightNum(afterFightNum);
				log.setIntParam1(getPosititon());
				LogUtil.addLog(ELogType.OutfitRefine, log);
			}catch(Exception ex){
				logger.error("记录"+ELogType.OutfitRefine.toString()+"错误",ex);
			}
		}catch(Exception ex){
			logger.error("装备精炼出现异常：",ex);
			return ErrorCodeDefData.OUTFIT_ERROR;
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * Feeds stones one at a time, adding each stone's Var1 as experience. It stops once the
	 * current level has no further cost entry and returns the number used; for example, with 5
	 * requested and the top level reached after 3, it returns 3.
	 */
	private int refineCost(int costItemId,int costItemCount){
		for(int i=0;i<costItemCount;i++){
			int levelupExp=EquipRefineCostDefDataManager.getInstance()
					.getEquipRefineCostExp(this.getBean().getRefineLevel(), this.getQuality(),getEquipType());
			if(levelupExp<0){
				return i;
			}
			this.addRefineExp(((ItemDefData)ItemDefDataManager.getInstance().getDefData(costItemId)).Var1);
		}
		return costItemCount;
	}

	/**
	 * 改变精练经验
	 * 
	 * @param addExp
	 */
	private void addRefineExp(int addExp) {
		
		// Experience needed to leave the current refine level; a negative value marks the top
		// level, where experience just accumulates.
		int levelupExp=EquipRefineCostDefDataManager.getInstance().getEquipRefineCostExp(
				this.getBean().getRefineLevel(), this.getQuality(),getEquipType());
		
		boolean isLevelUp = false;
		// Overflow carries into the next level by recursion. Because the stored experience is not
		// reset, the remainder is passed as a negative amount. With 80 stored, 50 added and 100
		// needed, the level rises and the recursion adds -50, leaving 30.
		if (levelupExp >= 0 && addExp + this.getBean().getRefineExp() >= levelupExp) {
			this.getBean().setRefineLevel(this.getBean().getRefineLevel() + 1);
			this.addRefineExp(addExp - levelupExp);
		} else {
			this.getBean().setRefineExp(addExp + this.getBean().getRefineExp());
		}

		if (isLevelUp) {
			if(isEquiped()){
				owner.roleModular.updateFightNum();
			}
		}

		this.getBean().setOperatorType(OperateType.UPDATE);
	}
	
 
	/**
	 * Equip type and quality are looked up from the definition table by the outfit's reference id
	 * on every call.
	 */
	public EquipType getEquipType(){
		return EquipDefDataManager.getInstance().getEquipType(getBean().getOutfitRefId());
	}
	
	/**
	 * 获取装备品质
	 * 
	 * @return
	 */
	public QualityType getQuality() {
		EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(this.getBean().getOutfitRefId());
		return equipDefData.Quality;
	}
	
	
	/**
	 * 克隆记录
	 */
	public OutfitBean clone() {
		// Builds a new bean from the ids, equip card, levels and experience.
		OutfitBean newOutfitBean=new OutfitBean();
		newOutfitBean.setRoleId(this.getBean().getRoleId());
		newOutfitBean.setPKId(this.getBean().getPKId());
		newOutfitBean.setEquipCardId(this.getBean().getEquipCardId());
		newOutfitBean.setStrengthenLevel(this.getBean().getStrengthenLevel());
		newOutfitBean.setStrengthenExp(this.getBean().getStrengthenExp());
		newOutfitBean.setOutfitRefId(this.getBean().getOutfitRefId());
		newOutfitBean.setRefineLevel(this.getBean().getRefineLevel());
		newOutfitBean.setRefineExp(this.getBean().getRefineExp());
		return newOutfitBean;
	}

	/**
	 * 装备的分解计算
	 */
	public void decomposeCompute(DropGroup decomposeDropGroup) {
		OutfitBean outfitBean = this.getBean();
		int refOutfitId = outfitBean.getOutfitRefId();
		EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(refOutfitId);
		// Soul value from the definition is returned in full whenever it is positive.
		if (equipDefData.SoulJage > 0)
			decomposeDropGroup
					.addDropGoods(TypeFactory.createChangeInfo(EDropType.SoulJage, -1, equipDefData.SoulJage, 1));

		int refineLevel = outfitBean.getRefineLevel();
		QualityType qualityType = outfitBean.getQuality();
		EquipType equipType = outfitBean.getEquipType();
		// Total refine experience is the cumulative amount for the levels reached plus the
		// experience held within the current level.
		int refineTotalExp = EquipRefineCostDefDataManager.getInstance()
				.getLevelTotalExp(refineLevel, qualityType, equipType);

		refineTotalExp += outfitBean.getRefineExp();
		if (refineTotalExp > 0) {
			int orangeX = ((ItemDefData) ItemDefDataManager.getInstance().getDataMap()
					.get(ConstantDefData.ORANGE_REFINE_STONE_ID)).Var1;
			int purpleY = ((ItemDefData) ItemDefDataManager.getInstance().getDataMap()
					.get(ConstantDefData.PURPLE_REFINE_STONE_ID)).Var1;
			int blueZ = ((ItemDefData) ItemDefDataManager.getInstance().getDataMap()
					.get(ConstantDefData.BLUE_REFINE_STONE_ID)).Var1;
			int greenP = ((ItemDefData) ItemDefDataManager.getInstance().getDataMap()
					.get(ConstantDefData.GREEN_REFINE_STONE_ID)).Var1;

			// The experience is split greedily into stones, largest first, with each remainder
			// passed to the next stone. With stone values of 1000, 300, 100 and 10, a total of
			// 1450 gives 1 orange, 1 purple, 1 blue and 5 green; a remainder below the green value
			// yields nothing.
			int orangeNum = refineTotalExp / orangeX;
			if (orangeNum > 0) {
				decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,
						ConstantDefData.ORANGE_REFINE_STONE_ID, orangeNum, 1));
			}

			int purpleNum = (refineTotalExp % orangeX) / purpleY;
			if (purpleNum > 0) {
				decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,
						ConstantDefData.PURPLE_REFINE_STONE_ID, purpleNum, 1));
			}

			int blueNum = ((refineTotalExp % orangeX) % purpleY) / blueZ;
			if (blueNum > 0) {
				decomposeDropGroup.addDropGoods(
						TypeFactory.createChangeInfo(EDropType.Item, ConstantDefData.BLUE_REFINE_STONE_ID, blueNum, 1));
			}

			int greenNum = (((refineTotalExp % orangeX) % purpleY) % blueZ) / greenP;
			if (greenNum > 0) {
				decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item,
						ConstantDefData.GREEN_REFINE_STONE_ID, greenNum, 1));
			}
		}

		// Returns all coin recorded by strengthen as a coin drop.
		int totalCostMoney = outfitBean.getCostMoney();
		if (totalCostMoney > 0) {
			decomposeDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin, -1, totalCostMoney, 1));
		}
	}
	
	/**
	 * Returns the position of the card holding the outfit, or -1 when no card is found.
	 */
	public int getPosititon(){
		OutfitBean outfitBean = this.getBean();
		Card card=owner.cardModular.getCardById(outfitBean.getEquipCardId());
		if(card!=null){
			return card.getBean().getPositionId();
		}
		return -1;
	}

	@Override
	public String toString() {
		OutfitBean outfitBean = this.getBean();
		int poisition=getPosititon();
		return "{"+poisition+","+outfitBean.getPKId()+","+outfitBean.getOutfitRefId() + "," + outfitBean.getStrengthenLevel() + ","
				+ outfitBean.getRefineLevel() + "," + "}";
	}
	

}
