/*
 * Keeps one player's super weapons in memory and handles loading them, adding them from drops,
 * deleting them, equipping and unequipping them on cards, strengthening them, and reducing them
 * for rewards. Three maps hold the state: live weapons by primary key, deleted weapons waiting for
 * save, and equipped weapons by card id. Add, delete, put-on and put-off set the bean's operator
 * type, and save passes both the deleted and the live beans to the provider. Updates reach the
 * client through sendSuperWeaponUpdateList, which sends nothing until the SuperWeapon module is
 * open. A listener resends the whole list when that module opens.
 */
package com.taldatec.logicserver.modular.superweapon;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostBean;
import com.taldatec.dao.sql.log.superweaponreduction.SuperWeaponReductionBean;
import com.taldatec.dao.sql.logic.superweapon.SuperWeaponBean;
import com.taldatec.dao.sql.logic.superweapon.SuperWeaponProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.superweapondef.SuperWeaponDefData;
import com.taldatec.data.superweapondef.SuperWeaponDefDataManager;
import com.taldatec.data.superweapondef.SuperWeaponStrengthenDefData;
import com.taldatec.data.superweapondef.SuperWeaponStrengthenDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Equipping looks up cards through player.cardModular, and new weapons take their game area id
 * from player.roleModular.
 */
@Depend({ RoleModular.class, CardModular.class})
public class SuperWeaponModular extends ResidentModular implements ISuperWeaponModular{
	
	// The provider singleton reads this role's beans in load and writes them back in save.
	private SuperWeaponProvider superWeaponProvider = SuperWeaponProvider.getInstance();
	
	/** 所有神器*/
	private Map<Long, SuperWeapon> allSuperWeapons = new ConcurrentHashMap<Long, SuperWeapon>(); 
	// Weapons removed by deleteSuperWeapon stay here with the DELETE operator type, so the next
	// save still passes their beans to the provider after they have left allSuperWeapons.
	private Map<Long, SuperWeapon> deleteSuperWeapons = new ConcurrentHashMap<Long, SuperWeapon>();
	
	/**已装备的神器*/
	private Map<Long, SuperWeapon> allEquipSuperWeapons = new ConcurrentHashMap<Long, SuperWeapon>();
	
	@Override
	public int load() {
		// Both maps are cleared first, so a repeated load rebuilds them from the database and
		// drops stale entries.
		this.allSuperWeapons.clear();
		this.allEquipSuperWeapons.clear();
		List<SuperWeaponBean> superWeaponBeanList = superWeaponProvider.getSuperWeaponBeanList(player.joinGameRoleId);
		if(superWeaponBeanList != null && superWeaponBeanList.size() > 0){
			for(SuperWeaponBean superWeaponBean : superWeaponBeanList){
				SuperWeapon superWeapon = new SuperWeapon(superWeaponBean, this.player);
				this.allSuperWeapons.put(superWeaponBean.getPKId(), superWeapon);
				// An equip card id of -1 means unequipped, and any non-negative id indexes the
				// weapon by that card. If two beans share a card id, the later one in the list
				// replaces the earlier one in the map.
				if(superWeaponBean.getEquipCardId() >= 0)
					this.allEquipSuperWeapons.put(superWeaponBean.getEquipCardId(), superWeapon);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public void onRoleJoinGame() {
		sendAllSuperWeaponList();
	}
	
	@Override
	public void save() {
		// Deleted beans are saved before the live ones.
		this.superWeaponProvider.savePojos(this.deleteSuperWeapons.values());
		this.superWeaponProvider.savePojos(this.allSuperWeapons.values());
	}
	
	@Override
	public void registerListener()
	{
		// Event 1005 is cast to OpenModularEvent. Weapons can exist before the module opens, and
		// updates are suppressed until then, so the full list is sent once SuperWeapon appears
		// among the newly opened modules and the player owns at least one.
		eventRegister.registListener(
			new EventListener(1005) {
				@Override
				public void onEvent(Event o) {
					OpenModularEvent openModularEvent = (OpenModularEvent)o;
					List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
					if(newOpens.contains(EOpenModularType.SuperWeapon) && allSuperWeapons.size() > 0){
						sendAllSuperWeaponList();
					}
				}
			}
			);
	}
	
	@Override
	public synchronized void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) 
	{
		// A null or empty drop list does nothing.
		if(dropGoodsInfos == null || dropGoodsInfos.size() <= 0)
			return;
		for (ChangeInfo changeInfo : dropGoodsInfos) {
			int refId = changeInfo.getRefId();
			int num = changeInfo.getCount();
			// Each ChangeInfo count creates that many separate weapons, each with its own key and
			// its own update message. For example, a count of 3 makes three addSuperWeapon calls.
			// The return codes are ignored, so an unknown refId is skipped silently.
			for(int i = 0; i < num; ++i){
				addSuperWeapon(refId, playType);
			}
		}
	}
	
	// A new weapon starts at strengthen level 1, unequipped (-1), and marked ADD. Its key comes
	// from the id generator for the role's game area.
	public synchronized int addSuperWeapon(int refId, EPlayType playType){
		SuperWeaponDefData superWeaponDefData = SuperWeaponDefDataManager.getInstance().getDefData(refId);
		if(superWeaponDefData == null)
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		SuperWeaponBean superWeaponBean = new SuperWeaponBean();
		superWeaponBean.setRoleId(this.player.joinGameRoleId);
		superWeaponBean.setPKId(this.player.idGeneratorModular.getSuperWeaponId(this.player.roleModular.getGameAreaId()));
		superWeaponBean.setGameAreaId(this.player.roleModular.getGameAreaId());
		superWeaponBean.setRefId(refId);
		superWeaponBean.setStrengthenLevel(1);
		superWeaponBean.setOperatorType(OperateType.ADD);
		superWeaponBean.setEquipCardId(-1);
		SuperWeapon superWeapon = new SuperWeapon(superWeaponBean, this.player);
		allSuperWeapons.put(superWeaponBean.getPKId(), superWeapon);
		List<Long> updateList = new ArrayList<Long>();
		updateList.add(superWeaponBean.getPKId());
		// The client update is sent before logging. A logging exception is caught, so the weapon
		// stays added and SUCCESS is still returned.
		sendSuperWeaponUpdateList(updateList);
		try{
			SuperWeaponProductCostBean log = new SuperWeaponProductCostBean();
			log.setRoleId(this.player.joinGameRoleId);
			log.setPkId(superWeaponBean.getPKId());
			log.setRefId(superWeaponBean.getRefId());
			log.setStrengthenLevel(1);
			log.setChangeNum(1);
			log.setIntParam1(this.player.logParam.getLogIntParam1());
			log.setIntParam2(this.player.logParam.getLogIntParam2());
			log.setIntParam3(this.player.logParam.getLogIntParam3());
			log.setStrParam1(this.player.logParam.getLogStrParam1());
			log.setStrParam2(this.player.logParam.getLogStrParam2());
			LogUtil.addLog(ELogType.SuperWeaponProductCost, log);
		}catch(Exception e){
			logger.error("记录" + ELogType.SuperWeaponProductCost.toString() + "错误", e);
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	public synchronized int deleteSuperWeapon(List<Long> delPkIdList, EPlayType playType){
		List<Long> realDelPkIdList = new ArrayList<Long>();
		// Ids the player does not own, and weapons still equipped on a card, are skipped without
		// an error. Only ids that were actually removed reach the client.
		for (long delPkId : delPkIdList) {
			if(!allSuperWeapons.containsKey(delPkId))
				continue;
			if(allSuperWeapons.get(delPkId).getBean().getEquipCardId() >= 0)
				continue;
			SuperWeapon superWeapon = allSuperWeapons.get(delPkId);
			SuperWeaponBean superWeaponBean = superWeapon.getBean();
			superWeaponBean.setOperatorType(OperateType.DELETE);
			allSuperWeapons.remove(delPkId);
			deleteSuperWeapons.put(delPkId, superWeapon);
			realDelPkIdList.add(delPkId);
			try{
				SuperWeaponProductCostBean log = new SuperWeaponProductCostBean();
				log.setRoleId(this.player.joinGameRoleId);
				log.setPlayType(playType.getValue());
				log.setPkId(superWeaponBean.getPKId());
				log.setRefId(superWeaponBean.getRefId());
				log.setStrengthenLevel(superWeaponBean.getStrengthenLevel());
				// The log records a change of -1 along with the weapon's strengthen level at the
				// moment it was removed.
				log.setChangeNum(-1);
				log.setIntParam1(this.player.logParam.getLogIntParam1());
				log.setIntParam2(this.player.logParam.getLogIntParam2());
				log.setIntParam3(this.player.logParam.getLogIntParam3());
				log.setStrParam1(this.player.logParam.getLogStrParam1());
				log.setStrParam2(this.player.logParam.getLogStrParam2());
				LogUtil.addLog(ELogType.SuperWeaponProductCost, log);
			}catch(Exception e){
				logger.error("记录" + ELogType.SuperWeaponProductCost.toString() + "错误", e);
			}
		}
		// When nothing was removed, no delete message is sent, yet the method still returns
		// SUCCESS.
		if(realDelPkIdList.size() > 0){
			S2C_Protocol.SuperWeaponInfoDelList.Builder builder = S2C_Protocol.SuperWeaponInfoDelList.newBuilder();
			builder.addAllSuperWeaponPkId(realDelPkIdList);
			IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_INFO_DEL_LIST.getId(), builder.build(), this.player);
			MessageHelper.sendMessage(this.player.session, msg);
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	// Unequips without messaging the client; callers send the update. On a weapon that is already
	// unequipped it still sets -1 and UPDATE. The equipped index entry is removed by the card id
	// the bean held.
	public int putOffSuperWeapon(long pkId){
		SuperWeapon superWeapon = allSuperWeapons.get(pkId);
		if(superWeapon == null){
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		}
		SuperWeaponBean superWeaponBean = superWeapon.getBean();
		long oldWearCardId = superWeaponBean.getEquipCardId();
		if(oldWearCardId >= 0)
			this.getAllEquipSuperWeapons().remove(oldWearCardId);
		superWeaponBean.setEquipCardId(-1);
		superWeaponBean.setOperatorType(OperateType.UPDATE);
		return ErrorCodeDefData.SUCCESS;
	}
	
	public int putOffSuperWeaponAndMsg(long superWeaponId){
		int result = putOffSuperWeapon(superWeaponId);
		if(result == ErrorCodeDefData.SUCCESS){
			List<Long> updateList = new ArrayList<Long>();
			updateList.add(superWeaponId);
			sendSuperWeaponUpdateList(updateList);			
		}
		return result;
	}
	
	// The order of steps matters. The weapon is taken off its current card first, so moving it
	// between cards clears its old index entry. Then whatever the target card holds is unequipped.
	// Example: with A on card 5 and B on card 7, putOn(7, A) removes key 5, finds B at 7 and puts
	// it off, then indexes A at 7, and sends [B, A] in one message. If A is already on card 7, the
	// first put-off removes key 7, no old weapon is found, and only A is sent.
	public int putOnSuperWeaponAndMsg(long cardId, long superWeaponId){
		List<Long> updateList = new ArrayList<Long>();
		SuperWeapon superWeapon = allSuperWeapons.get(superWeaponId);
		if(superWeapon == null){
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		}
		// Both lookups finish before any state changes, so a missing weapon or card leaves
		// everything as it was.
		Card card = this.player.cardModular.getCardById(cardId);
		if(card == null){
			return ErrorCodeDefData.SUPER_WEAPON_NO_CARD_FIND;
		}
		
		//摘下现在的武器
		putOffSuperWeapon(superWeaponId);
		//如果该卡牌以前装备着神器
		SuperWeapon oldWearSuperWeapon = this.allEquipSuperWeapons.get(cardId);
		if(oldWearSuperWeapon != null){
			//卸下该卡牌原来的装备
			putOffSuperWeapon(oldWearSuperWeapon.getBean().getPKId());
			updateList.add(oldWearSuperWeapon.getBean().getPKId());
		}
		//装备
		SuperWeaponBean superWeaponBean = superWeapon.getBean();
		superWeaponBean.setEquipCardId(cardId);
		superWeaponBean.setOperatorType(OperateType.UPDATE);
		allEquipSuperWeapons.put(cardId, superWeapon);
		updateList.add(superWeaponId);
		sendSuperWeaponUpdateList(updateList);
		return ErrorCodeDefData.SUCCESS;
	}
	
	public int strengthenSuperWeapon(long superWeaponId){
		// When the upgrade feature is not open, this returns the same error code as reaching the
		// level cap.
		if(!this.player.openControlModular.isOpened(EOpenModularType.SuperWeaponUpgrade)){
			return ErrorCodeDefData.SUPER_WEAPON_STRENGTHEN_MAX;
		}
		SuperWeapon superWeapon = allSuperWeapons.get(superWeaponId);
		if(superWeapon == null){
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		}
		SuperWeaponBean superWeaponBean = superWeapon.getBean();
		int refId = superWeaponBean.getRefId();
		SuperWeaponDefData superWeaponDefData = SuperWeaponDefDataManager.getInstance().getDefData(refId);
		
		
		int curStrengthLevel = superWeaponBean.getStrengthenLevel();
		QualityType qualityType = superWeaponDefData.Quality;
		
		// The cost comes from the current level's row. Going from level L to L+1 spends row L's
		// coin and stuff, and the row for L+1 only decides whether L is the cap.
		SuperWeaponStrengthenDefData curLevelData = SuperWeaponStrengthenDefDataManager.getInstance().getSuperWeaponStrengthenDefData(curStrengthLevel, qualityType);
		SuperWeaponStrengthenDefData nextLevelData = SuperWeaponStrengthenDefDataManager.getInstance().getSuperWeaponStrengthenDefData(curStrengthLevel+1, qualityType);
		if(nextLevelData == null)//到达强化上限
			return ErrorCodeDefData.SUPER_WEAPON_STRENGTHEN_MAX;
		
		//扣银币
		List<AbstractBalanceInfo> balanceInfoList = new ArrayList<AbstractBalanceInfo>();
		// Coin is deducted only when the cost is positive. The elite item entry is always added,
		// whatever its amount.
		if(curLevelData.CostCoin > 0)
			balanceInfoList.add(this.player.balanceModular.createFinanceBalance(ECoinChangePath.SuperWeaponStrengthen.getPlayType(), ActionType.DELETE, FinanceType.COIN, curLevelData.CostCoin));
		
		//扣除神器之精英
		balanceInfoList.add(this.player.balanceModular.createItemBalance(EPlayType.SuperWeaponStrengthen, ActionType.DELETE, EItemType.SuperWeaponElite, curLevelData.CostStuff));
		
		//校验扣除
		int result = BalanceModular.checkAndProcess(player, balanceInfoList.toArray(new AbstractBalanceInfo[balanceInfoList.size()]));
		if(result != ErrorCodeDefData.SUCCESS)
			return result;
		
		//记录强化消耗
		superWeaponBean.setCostCoin(superWeaponBean.getCostCoin() + curLevelData.CostCoin);
		superWeaponBean.setCostElite(superWeaponBean.getCostElite() + curLevelData.CostStuff);
		
		//强化
		superWeapon.strengthen();
		List<Long> updateList = new ArrayList<Long>();
		updateList.add(superWeaponId);
		sendSuperWeaponUpdateList(updateList);
		return ErrorCodeDefData.SUCCESS;
	}
	

	@Override
	public Map<Long, SuperWeapon> getAllEquipSuperWeapons(){
		return this.allEquipSuperWeapons;
	}
	
	@Override
	public SuperWeapon getSuperWeaponByCardId(long cardId){
		// Returns null when the card has no weapon equipped.
		return this.allEquipSuperWeapons.get(cardId);
	}
	
	public void sendAllSuperWeaponList(){
		// The key set is copied into a TreeSet, so the full list goes out in ascending id order.
		TreeSet<Long> allIdList = new TreeSet<Long>(this.allSuperWeapons.keySet());
		sendSuperWeaponUpdateList(allIdList);
	}
	
	public void sendSuperWeaponUpdateList(Collection<Long> superWeaponIdList){
		if(!this.player.openControlModular.isOpened(EOpenModularType.SuperWeapon))
			return;
		S2C_Protocol.SuperWeaponInfoList.Builder listBuilder = S2C_Protocol.SuperWeaponInfoList.newBuilder();
		for (Long superWeaponId : superWeaponIdList) {
			// Ids missing from the live map, such as deleted ones, are skipped. If nothing
			// remains, no message is sent.
			SuperWeapon superWeapon = this.allSuperWeapons.get(superWeaponId);
			if(superWeapon != null){
				listBuilder.addSuperWeaponList(superWeapon.getMsg());
			}
		}
		if(listBuilder.getSuperWeaponListCount() > 0){
			IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_INFO_LIST.getId(), listBuilder.build(), this.player);
			MessageHelper.sendMessage(this.player.session, msg);
		}
	}

	// Only weapons above level 1 get a preview. At level 1, or when the computed drop is empty,
	// nothing is sent and SUCCESS is still returned. Missing and equipped weapons are rejected
	// first, just as in reduction.
	public int reductionPreview(long pkId) {
		if(!this.allSuperWeapons.containsKey(pkId)){
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		}
		if(this.allSuperWeapons.get(pkId).getBean().getEquipCardId() >= 0){
			return ErrorCodeDefData.SUPER_WEAPON_IS_EQUIP;
		}
		
		SuperWeapon superWeapon = this.allSuperWeapons.get(pkId);
		SuperWeaponBean superWeaponBean = superWeapon.getBean();
		if(superWeaponBean.getStrengthenLevel() > 1){
			DropGroup reductionDrop = superWeapon.reductionCompute();
			List<ChangeInfo> allDropGoodsInfoList = reductionDrop.getAllDropGoodsInfo();
			if(allDropGoodsInfoList.size() > 0){
				S2C_Protocol.SuperWeaponReductionPreview.Builder builder = S2C_Protocol.SuperWeaponReductionPreview.newBuilder();
				for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
					builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
				}
				IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_REDUCTION_PREVIEW.getId(), builder.build(), player);
				MessageHelper.sendMessage(this.player.session, repMessage);
			}
			return ErrorCodeDefData.SUCCESS;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	public int reduction(long pkId) {
		if(!this.allSuperWeapons.containsKey(pkId)){
			return ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND;
		}
		if(this.allSuperWeapons.get(pkId).getBean().getEquipCardId() >= 0){
			return ErrorCodeDefData.SUPER_WEAPON_IS_EQUIP;
		}
		
		SuperWeapon superWeapon = this.allSuperWeapons.get(pkId);
		// A drop group already kept on the weapon is reused, so the rewards match what the preview
		// showed.
		DropGroup reductionDropGroup = superWeapon.getReductionDrop();
		//用户没有查看过还原返回值的话，再重新计算一次还原掉落
		if(reductionDropGroup == null){
			reductionDropGroup = superWeapon.reductionCompute();
		}
		// Reduction always costs the fixed money constant, even for a level-1 weapon whose drop
		// may be empty.
		FinanceBalanceInfo financeBalanceInfo = this.player.balanceModular.createFinanceBalance(
				EMoneyChangePath.SuperWeaponReduction.getPlayType(), 
				ActionType.DELETE, 
				FinanceType.MONEY, 
				ConstantDefData.SUPER_WEAPON_REDUCTION_COST_YUAN_BAO);
		// The weapon's text goes into the first string log parameter before payment. It is set
		// again before the delete so that the deletion log's first string parameter also carries
		// the weapon.
		player.logParam.setLogStrParam1(superWeapon.toString());
		int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
		if(result != ErrorCodeDefData.SUCCESS){
			return result;
		}
		//删除神器，发放奖励
		List<Long> delList = new ArrayList<Long>();
		delList.add(pkId);
		player.logParam.setLogStrParam1(superWeapon.toString());
		// Deletion and reward happen only after payment succeeds. The equipped check above
		// guarantees that deleteSuperWeapon actually removes this weapon.
		deleteSuperWeapon(delList, EPlayType.SuperWeaponReduction);
		reductionDropGroup.reward();
		
		try{
			SuperWeaponReductionBean log = new SuperWeaponReductionBean();
			log.setRoleId(this.player.joinGameRoleId);
			log.setCostMoney(ConstantDefData.SUPER_WEAPON_REDUCTION_COST_YUAN_BAO);
			log.setPkId(pkId);
			// The local reference still holds the bean after the weapon has left the map, so its
			// refId can still be logged.
			log.setRefId(superWeapon.getBean().getRefId());
			String awardStr = reductionDropGroup.getAwardStr();
			log.setAwards(awardStr);
			LogUtil.addLog(ELogType.SuperWeaponReduction, log);
		}catch(Exception e){
			logger.error("记录" + ELogType.SuperWeaponReduction.toString() + "错误", e);
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
}
