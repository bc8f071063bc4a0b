/*
 * Wraps one stored fashion record for its owning player: it raises the strengthen level, reports
 * whether the fashion sits on a card, and turns the record into the client message and a log
 * string. Changes mark the bean UPDATE for the next save.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.fashion.FashionBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 面板数据
 * */
public class Fashion extends BasePojo<FashionBean> {
	private static final Logger logger = LoggerFactory.getLogger(Fashion.class);
	private GamePlayer onwer;
	
	public Fashion(FashionBean bean, GamePlayer onwer){
		super(bean);
		this.onwer = onwer;
	}
	
	/**
	 * 进行强化操作
	 * */
	public void strengthen()
	{
		FashionBean fashionBean = this.getBean();
		int level = fashionBean.getStrengthenLevel() + 1;
		fashionBean.setStrengthenLevel(level);
		fashionBean.setOperatorType(OperateType.UPDATE);
		int fight = onwer.roleModular.getFightNum();
		long equipCardId = this.getBean().getEquipCardId();
		Card card = onwer.cardModular.getCardById(equipCardId);
		// Fight power is recomputed only when the fashion sits on a card that takes part in
		// battle.
		if(card != null && card.isBattlecard()){//判断装备的卡是否参与战斗
			onwer.roleModular.updateFightNum();
		}
		fight = onwer.roleModular.getFightNum();
		level = this.getBean().getStrengthenLevel();
	}
	
	/**
	 * 是否已经进行装备
	 * */
	public boolean isEquiped(){
		// An equip card id of -1 means not worn, so any id of zero or more counts as worn.
		return this.getBean().getEquipCardId() >= 0;
	}

	/**
	 * 获取消息实体
	 * */
	public S2C_Protocol.FashionInfo getMsg()
	{
		S2C_Protocol.FashionInfo.Builder builder = S2C_Protocol.FashionInfo.newBuilder();
		FashionBean bean = this.getBean();
		builder.setFashionId(bean.getPKId());
		builder.setFashionRefId(bean.getFashionRefId());
		builder.setEquipCardId(bean.getEquipCardId());
		builder.setStrengthenLevel(bean.getStrengthenLevel());
		return builder.build();
	}
	
	@Override
	public String toString(){
		FashionBean fashionBean = this.getBean();
		// Fields appear as {id,refId,level,cardId}, and the module writes this string into the
		// strengthen log parameter.
		return "{" +
				fashionBean.getPKId() + "," +
				fashionBean.getFashionRefId() + "," +
				fashionBean.getStrengthenLevel() + "," + 
				fashionBean.getEquipCardId() +
				"}";
	}
}
