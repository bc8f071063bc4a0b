/*
 * Wraps one persisted super weapon, owned by a player, and derives what the player gets back when
 * it is broken down. Strengthening raises the stored level, marks the row for update and has the
 * owner's role refresh its fight number only when the weapon sits on a battle card.
 * reductionCompute builds a drop group from the coin and elite spent on the weapon plus the weapon
 * itself, and keeps it so getReductionDrop can return it later. The client message and toString
 * read the same bean fields: id, ref id, equipped card and level.
 */
package com.taldatec.logicserver.modular.superweapon;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.superweapon.SuperWeaponBean;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 超频武器
 */
public class SuperWeapon extends BasePojo<SuperWeaponBean> {
	private static final Logger logger = LoggerFactory.getLogger(SuperWeapon.class);
	
	//拥有者
	private GamePlayer owner; 
	
	//强化并销毁时掉落的额外奖励
	private DropGroup reductionDrop;
	
	/**
	 * 超频武器
	 */
	public SuperWeapon(SuperWeaponBean superWeaponBean,GamePlayer owner) {
		super(superWeaponBean);
		this.owner = owner;
	}
	
	/**
	 * 强化
	 */
	public void strengthen(){
		SuperWeaponBean equipBean = getBean();
		equipBean.setStrengthenLevel(equipBean.getStrengthenLevel() + 1);
		equipBean.setOperatorType(OperateType.UPDATE);
				
		//超频 -> 卡牌 ->主角
		owner.roleModular.getFightNum();
        long equipCardId = equipBean.getEquipCardId();
        Card card = owner.cardModular.getCardById(equipCardId);
        // Only a battle card affects the role's fight number, so a weapon on a missing or
        // non-battle card skips the refresh.
        if (card != null  && card.isBattlecard()) {
        	owner.roleModular.updateFightNum();
        }
        owner.roleModular.getFightNum();
        equipBean.getStrengthenLevel();
	}
	
	public boolean isEquip(){
		// A negative equip card id means the weapon is not on any card, while 0 or above counts as
		// equipped.
		return getBean().getEquipCardId() >= 0;
	}	
	
	/**
	 * 获取数据信息
	 */
	public S2C_Protocol.SuperWeaponInfo getMsg(){
		S2C_Protocol.SuperWeaponInfo.Builder expWeaponBuilder = S2C_Protocol.SuperWeaponInfo.newBuilder();

        SuperWeaponBean superWeaponBean = getBean();
        expWeaponBuilder.setSuperWeaponPkId(superWeaponBean.getPKId());
        expWeaponBuilder.setSuperWeaponRefId(superWeaponBean.getRefId());

        expWeaponBuilder.setEquipCardId(superWeaponBean.getEquipCardId());

        expWeaponBuilder.setStrengthenLevel(superWeaponBean.getStrengthenLevel());
		return expWeaponBuilder.build();
	}
	
	/**
	 * 溢出计算需要掉落(resolve)
	 */
	public DropGroup reductionCompute() {
		// Puts this weapon's summary in the log string before the drop group is built, for the
		// CardReduction play type.
		owner.logParam.setLogStrParam1(toString());
		reductionDrop = new ShowDropGroup(owner, EPlayType.CardReduction);
		
		//超频基础消耗能量
        SuperWeaponBean equipBean = getBean();
        int totalCostCoin = equipBean.getCostCoin();
        // Coin and elite are added only when more than zero was spent, so an unstrengthened weapon
        // returns just itself.
        if (totalCostCoin > 0) {
        	reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin, -1, totalCostCoin, 1));
        }
        
        //精华(超频专用)
        int totalCostElite = equipBean.getCostElite();
        if(totalCostElite > 0){
        	// The elite item has no fixed id here; its ref id is found by its item type.
        	int eliteRefId = ItemDefDataManager.getInstance().getItemDefId(EItemType.SuperWeaponElite);
        	reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, eliteRefId, totalCostElite, 1));
        }
        
        //超频武器
        reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.SuperWeapon, getBean().getRefId(), 1, 1));
		return reductionDrop;
	}
	
	/**
	 * 获取重生可以得到的掉落
	 */
	public DropGroup getReductionDrop(){
		return reductionDrop;
	}
	
	@Override
	public String toString(){
		SuperWeaponBean weaponBean = getBean();
		return "{" + weaponBean.getPKId() + "," 
					+ weaponBean.getRefId() + "," 
					+ weaponBean.getStrengthenLevel() + ","
					+ weaponBean.getEquipCardId()+ '}';	
	}

}
