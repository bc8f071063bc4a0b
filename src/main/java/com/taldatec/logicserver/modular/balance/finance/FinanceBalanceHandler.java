/*
 * Acts as the finance handler of the balance module, passing each check and each application to
 * the FinanceProcess that FinanceProcessFactory returns for the info's FinanceType. Merging groups
 * infos by FinanceType and lets each type's process combine its own group, so infos of different
 * finance types are never combined with each other.
 */
package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.finance.process.FinanceProcess;
import com.taldatec.logicserver.modular.balance.finance.process.FinanceProcessFactory;
import com.taldatec.logicserver.modular.balance.util.IBalanceHandler;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FinanceBalanceHandler
		implements IBalanceHandler<FinanceBalanceInfo> {
	@Override
	public int checkCondition(GamePlayer player, FinanceBalanceInfo info) {
		FinanceProcess process = FinanceProcessFactory.getInstance()
				.getMoneyProcess(info.getFinanceType());
		return process.checkCondition(player, info);
	}

	@Override
	public int handler(GamePlayer player, FinanceBalanceInfo info) {
		FinanceProcess process = FinanceProcessFactory.getInstance()
				.getMoneyProcess(info.getFinanceType());
		return process.handler(player, info);
	}

	@Override
	public Collection<FinanceBalanceInfo> mergeBalanceInfo(
			Collection<FinanceBalanceInfo> infos) {
		// Null, empty or single-element input is returned as is, without consulting any process.
		if (infos == null || infos.size() <= 1) {
			return infos;
		}

		Map<FinanceType, Collection<FinanceBalanceInfo>> balanceMap = new HashMap<>();
		Collection<FinanceBalanceInfo> temp = null;
		for (FinanceBalanceInfo info : infos) {
			temp = balanceMap.get(info.getFinanceType());
			if (temp == null) {
				temp = new ArrayList<>();
				balanceMap.put(info.getFinanceType(), temp);
			}

			temp.add(info);
		}

		Collection<FinanceBalanceInfo> mergeInfos = new ArrayList<>();
		FinanceProcess process = null;
		// A FinanceType with no process is dropped, and so is any group that its process merges to
		// null or empty.
		for (FinanceType type : balanceMap.keySet()) {
			process = FinanceProcessFactory.getInstance().getMoneyProcess(type);
			if (process == null) {
				continue;
			}

			temp = balanceMap.get(type);
			temp = process.mergeBalanceInfo(balanceMap.get(type));
			if (temp == null || temp.isEmpty()) {
				continue;
			}
			mergeInfos.addAll(temp);
		}

		return mergeInfos;
	}
}
