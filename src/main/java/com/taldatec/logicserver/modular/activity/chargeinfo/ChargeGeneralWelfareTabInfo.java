/*
 * Charge tab for a general-welfare purchase. isGeneralWelfareBuy reports whether an activity was
 * paid for by reading charge counts from the inherited activityChargeMap. chargeSuccess lets the
 * base class process the charge first. When that succeeds, it adds one to the OpenFund global data
 * entry through the global data module's change callback. getTabMsg builds no message and returns
 * null.
 */
package com.taldatec.logicserver.modular.activity.chargeinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityCharge;
import com.taldatec.logicserver.modular.activity.base.ChargeTabInfo;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.OpenFundGlobalData;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一般福利活动-开服基金--通常页签
 *
 */
public class ChargeGeneralWelfareTabInfo extends ChargeTabInfo {

	private Logger logger = LoggerFactory.getLogger(ChargeGeneralWelfareTabInfo.class);
	public ChargeGeneralWelfareTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	/**
	 * 是否已购买 true--已经购买 false--未购买
	 *
	 * @return true or false
	 */
	public boolean isGeneralWelfareBuy(long activityPkId){
		//判断此活动的充值id在本页签下是否有对应的充值活动对象
		for(ActivityCharge activity : activityChargeMap.values()){
			// The first charge object whose activity id matches decides the answer, so any later
			// entries with the same id are never examined.
			if(activity.getBean().getActivityPkId() == activityPkId){
				//有充值记录则已购买，无则未购买
				return activity.getBean().getChargeCount() > 0;
			}
		}
		//本tab页内部不存在此活动的充值记录
		return false;
	}



	@Override
	public int chargeSuccess(long activityCharge) {
		// The base class decides success. The global buyer count only grows when it returns
		// SUCCESS, so a failed charge is never counted.
		int errorCode  = super.chargeSuccess(activityCharge);
		// 充值是否成功
		if(ErrorCodeDefData.SUCCESS == errorCode){
			//全民福利 累计购买人数
			owner.globalDataModular.changeData(EGlobalDataType.OpenFund, new GlobalDataModular.IChange() {
				@Override
				public boolean change(GlobalData globalData) {
					// If the stored entry is not an OpenFundGlobalData, the callback returns false
					// and leaves the data untouched.
					if (globalData instanceof OpenFundGlobalData) {
						OpenFundGlobalData data = (OpenFundGlobalData) globalData;
						data.addCount(1);
						return true;
					}
					return false;
				}
			});
		}

		// This runs on every call, after both successful and failed charges, and is logged at
		// error level.
		logger.error("【全民福利充值】【充值roleId:" + owner.getJoinGameRoleId()+"】");
		return errorCode;
	}

	@Override
	public S2C_Protocol.Tab getTabMsg() {

		return null;
	}
}
