/*
 * Handles YIXING entries with a cap: an add carried by a LimitFinanceBalanceInfo is trimmed so the
 * stored amount stays within YIXING_MAX_VALUE, then FinanceProcess applies it, and any shortfall
 * reports EXORCISM_YIXINGFU_LESS.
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

public class YiXingProcess extends FinanceProcess {
	protected static final Logger logger = LoggerFactory.getLogger(YiXingProcess.class);
	
	private final static YiXingProcess instance = new YiXingProcess();
	
	public static YiXingProcess getInstance(){
		return instance;
	}
	
	private YiXingProcess(){
	}
	
	/**
	 * Only limited adds are trimmed, and the trim changes the caller's own object. With a cap of
	 * 30 and 28 held, adding 5 makes 33, so the number becomes 2; deletes and plain entries go
	 * straight to the base handler.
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
	 * This ignores the type, so checkCondition and the inherited handler always report this code.
	 */
	@Override
	public int getLessErrorCode(FinanceType financeType){
		return ErrorCodeDefData.EXORCISM_YIXINGFU_LESS;
	}
	
	private int getMaxLimit(){
		return ConstantDefData.YIXING_MAX_VALUE;
	}
}
