/*
 * Handles power entries with a cap: an add carried by a LimitFinanceBalanceInfo is trimmed so
 * stored power stays within POWER_MAX_VALUE, after which FinanceProcess applies it, and any
 * shortfall reports the chapter power error code.
 */
package com.taldatec.logicserver.modular.balance.finance.process;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerProcess extends FinanceProcess {
	protected static final Logger logger = LoggerFactory.getLogger(PowerProcess.class);
	
	private final static PowerProcess instance = new PowerProcess();
	
	public static PowerProcess getInstance(){
		return instance;
	}
	
	private PowerProcess(){
	}
	
	/**
	 * Trims the caller's entry in place before delegating. With a cap of 50 and 45 held, adding 10
	 * makes 55, so the number becomes 5; a holding already above the cap yields 0.
	 */
	@Override
	public int handler(GamePlayer player, FinanceBalanceInfo info) {
		//	如果有上限 并且为增加操作
		if(info instanceof LimitFinanceBalanceInfo && info.getActionType() == ActionType.ADD){
			long nowFinance = player.financeModular.getRoleFinance(info.getFinanceType());
			long newFinance = nowFinance + info.getValue();
			//	如果超出限制
			if(newFinance > getMaxLimit()){
				((LimitFinanceBalanceInfo) info).setNumber((int)Math.max(0,getMaxLimit()-nowFinance));
			}
		}
		return super.handler(player, info);
	}

	/**
	 * The inherited handler and checkCondition call this, so every shortfall here gives
	 * CHAPTER_ERROR_POWER_LESS.
	 */
	@Override
	public int getLessErrorCode(FinanceType financeType){
		return ErrorCodeDefData.CHAPTER_ERROR_POWER_LESS;
	}
	
	private int getMaxLimit(){
		return ConstantDefData.POWER_MAX_VALUE;
	}
}
