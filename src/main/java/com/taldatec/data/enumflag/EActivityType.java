/*
 * Enumerates activity kinds with integer codes and maps each kind to a matching EPlayType.
 * BindPhone and FirstCharge override needShow to ask the first tab of the given ActivityInfo,
 * while every other kind is always shown. valueOf converts a code back to its kind, and
 * getPlayType translates through an if-chain.
 */
package com.taldatec.data.enumflag;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.activity.base.ActivityInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.BindPhoneTaskTabInfo;
import com.taldatec.logicserver.modular.activity.taskinfo.FirstChargeTaskTabInfo;

public enum EActivityType {
	/**
	 * Code -1, for which getPlayType returns null.
	 */
	None(-1),
	/** 签到 */
	SignIn(1),
	/** 领取体力 */
	GetPower(2),
	/** 丰收 */
	Cornucopia(3),
	/**赠送好友体力*/
	Present(4),
	VipBag(5),
	/**兑换码兑换*/
	CodeExchange(6),
	/** 限量兑换　*/
	LimitExchange(7),
	/** 节日　*/
	Festival(8),
	/** 绑定手机 */
	BindPhone(9){
		@Override
		public boolean needShow(ActivityInfo activity){
			// Casts the first tab to BindPhoneTaskTabInfo; a tab of another type throws
			// ClassCastException, and an empty tab list makes get(0) throw.
			BindPhoneTaskTabInfo bindPhoneTaskTabInfo = (BindPhoneTaskTabInfo) activity.tabList.get(0);
			return bindPhoneTaskTabInfo.needShowTab();
		}
	},
	/** 领取月卡 */
	MonthCard(10),
	/** 充值购买月卡 */
	ChargeMonthCard(11),
	/** 一元购 */
	FirstCharge(12){
		@Override
		public boolean needShow(ActivityInfo activity){
			// Same first-tab cast as BindPhone, here to FirstChargeTaskTabInfo.
			FirstChargeTaskTabInfo firstChargeTaskTabInfo = (FirstChargeTaskTabInfo) activity.tabList.get(0);
			return firstChargeTaskTabInfo.needShowTab();
		}
	},
	/** 开服基金 */
	OpenFund(13),
	/** vip特权*/
	VipWelfare(14),
	/** 单笔充值赠送*/
	OneChargePresent(15),
	/** 累计充值赠送*/
	TotalChargePresent(16),
	/** 困难关卡赠送*/
	EliteChapterPresent(17),
	/** 战斗力PK赛*/
	FightNumCompetition(18),
	/** 玩家等级冲刺赛*/
	Levelup(19),
	;
	
	private final int value;
	
	private EActivityType(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	/**
	 * Default for kinds without an override: always shown.
	 */
	public boolean needShow(ActivityInfo activity){
		return true;
	}
	
	/**
	 * Linear scan by code; for example, 12 gives FirstCharge and an unknown code gives null.
	 */
	public static EActivityType valueOf(int value) {
		for(EActivityType type : EActivityType.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
	
	/**
	 * Every constant except None maps to the EPlayType of the same name, except Levelup, which
	 * maps to LevelupActivity; None falls through to null, as would a new constant missing from
	 * this chain.
	 */
	public EPlayType getPlayType(){
		if(this == SignIn){
			return EPlayType.SignIn;
		}else if(this == Cornucopia){
			return EPlayType.Cornucopia;
		}else if(this == GetPower){
			return EPlayType.GetPower;
		}else if(this == Present){
			return EPlayType.Present;
		}else if(this == VipBag){
			return EPlayType.VipBag;
		}else if(this == CodeExchange){
			return EPlayType.CodeExchange;
		}else if(this == LimitExchange){
			return EPlayType.LimitExchange;
		}else if(this == Festival){
			return EPlayType.Festival;
		}else if(this == BindPhone){
			return EPlayType.BindPhone;
		}else if(this == ChargeMonthCard){
			return EPlayType.ChargeMonthCard;
		}else if(this == MonthCard){
			return EPlayType.MonthCard;
		}else if(this == FirstCharge){
			return EPlayType.FirstCharge;
		}else if(this == OpenFund){
			return EPlayType.OpenFund;
		}else if(this == VipWelfare){
			return EPlayType.VipWelfare;
		}else if(this == OneChargePresent){
			return EPlayType.OneChargePresent;
		}else if(this == TotalChargePresent){
			return EPlayType.TotalChargePresent;
		}else if(this == EliteChapterPresent){
			return EPlayType.EliteChapterPresent;
		}else if(this == FightNumCompetition){
			return EPlayType.FightNumCompetition;
		}else if(this == Levelup){
			return EPlayType.LevelupActivity;
		}
		return null;
	}
	
}
