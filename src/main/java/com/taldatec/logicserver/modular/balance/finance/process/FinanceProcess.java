/*
 * Applies finance balance entries to a player's finance module. checkCondition previews whether
 * adding the entry's value would take the balance below zero, and handler repeats that check
 * before adding or deleting. mergeBalanceInfo nets several entries into one. Shortfalls map to a
 * per-type error code through getLessErrorCode, which the capped subclasses override, and one
 * shared instance serves as the default processor.
 */
package com.taldatec.logicserver.modular.balance.finance.process;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinanceProcess {
	protected static final Logger logger = LoggerFactory.getLogger(FinanceProcess.class);
	
	private final static FinanceProcess instance = new FinanceProcess();
	
	public static FinanceProcess getInstance(){
		return instance;
	}
	
	protected FinanceProcess(){
	}
	/**
	 * 检查操作条件
	 * @return 检查结果
	 */
	public int checkCondition(GamePlayer player,FinanceBalanceInfo info){
		long nowFinance = player.financeModular.getRoleFinance(info.getFinanceType());
		
		long newFinance = nowFinance + info.getValue();
		if(newFinance < 0){
			return getLessErrorCode(info.getFinanceType());
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 处理平衡表
	 */
	public int handler(GamePlayer player,FinanceBalanceInfo info){
		//	不处理数值为0的方法操作
		if(info.getValue() == 0){
			return ErrorCodeDefData.SUCCESS;
		}
		long nowFinance = player.financeModular.getRoleFinance(info.getFinanceType());
		
		long newFinance = nowFinance + info.getValue();
		if(newFinance < 0){
			return getLessErrorCode(info.getFinanceType());
		}
		// An action other than ADD or DELETE leaves this false, so the method returns FAIL.
		boolean result = false;
		//	判断增加与删除的处理
		switch (info.getActionType()) {
		case ADD:
			result = player.financeModular.addRoleFinance(info.getPlayType(),info.getFinanceType(), info.getValue());
			break;
		case DELETE:
			// Deletes pass the magnitude, so a value of -5 removes 5.
			result = player.financeModular.deleteRoleFinance(info.getPlayType(),info.getFinanceType(), Math.abs(info.getValue()));
			break;
		default:
			break;
		}
		
		// 如果结果不成功 返回错误码
		if(!result){
			return ErrorCodeDefData.FAIL;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 合并平衡表的数值 将多个相同类型的平衡表增减信息,处理为一个
	 * @param infos
	 */
	public Collection<FinanceBalanceInfo> mergeBalanceInfo(Collection<FinanceBalanceInfo> infos){
		// Null or single-entry input comes back unchanged. Otherwise a new list is returned
		// holding one netted entry, or nothing when the values cancel.
		if(infos != null && infos.size() > 1){
			int moneyNum = 0;
			FinanceBalanceInfo infoCopy = null;
			//	循环得到所有财富信息 并且得出总数量
			for (FinanceBalanceInfo info : infos) {
				// The result's class, play type and finance type come from the last entry, so
				// entries of mixed finance types would be summed under that one type.
				infoCopy = info;
				moneyNum += info.getValue();
			}
			Collection<FinanceBalanceInfo> mergeBalances = new ArrayList<FinanceBalanceInfo>();
			//	总数量不为0 处理增减数量
			if(moneyNum != 0){
				try {
					// Built by reflection from the last entry's own class, which must declare an
					// (EPlayType, ActionType, FinanceType, int) constructor. Values 5 and -3 net
					// 2, so the action comes from ActionType.getActionType(2) and the number is 2.
					// A failing constructor is logged and leaves the list empty.
					mergeBalances.add(infoCopy.getClass().getConstructor(EPlayType.class,ActionType.class,FinanceType.class,int.class).
							newInstance(infoCopy.getPlayType(),ActionType.getActionType(moneyNum),infoCopy.getFinanceType(),Math.abs(moneyNum)));
				} catch (Exception e) {
					logger.error("\u8d22\u5bcc\u5904\u7406\u4fe1\u606f\u5408\u5e76\u51fa\u73b0\u5f02\u5e38:" + infos,e);
				}
			}
			return mergeBalances;
		}
		return infos;
	}
	
	/**
	 * 根据财富类型 得到 人物资源不足的错误码
	 * @param financeType
	 */
	public int getLessErrorCode(FinanceType financeType){
		// MONEY, UNBIND_MONEY and BIND_MONEY share one code, and unlisted types give FAIL.
		switch (financeType) {
		case MONEY: 
		case UNBIND_MONEY :
		case BIND_MONEY :
			return ErrorCodeDefData.YUANBAO_LESS;
		case COIN:
			return ErrorCodeDefData.TONGBI_LESS;
		case POPULAR:
			return ErrorCodeDefData.POPULAR_LESS;
		case JINGYUAN:
			return ErrorCodeDefData.JINGYUAN_LESS;
		case XIANGONG:
			return ErrorCodeDefData.XIANGONG_LESS;
		case SOULJAGE:
			return ErrorCodeDefData.SOUL_JAGE_LESS;
		case HONOR:
			return ErrorCodeDefData.HONOR_LESS;
		case SHENHUN:
			return ErrorCodeDefData.SHEN_LESS;
		default:
			return ErrorCodeDefData.FAIL;
		}
	}
	
}
