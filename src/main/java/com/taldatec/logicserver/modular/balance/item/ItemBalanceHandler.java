/*
 * Balance handler for item entries: condition checks and application go straight to the shared
 * ItemProcess. Merging first groups entries by itemRefId and lets ItemProcess net each group, so
 * different items are never summed together.
 */
package com.taldatec.logicserver.modular.balance.item;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.util.IBalanceHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ItemBalanceHandler implements IBalanceHandler<ItemBalanceInfo>{

	@Override
	public int checkCondition(GamePlayer player, ItemBalanceInfo info){
		ItemProcess process = ItemProcess.getInstance();
		return process.checkCondition(player,info);
	}

	@Override
	public int handler(GamePlayer player, ItemBalanceInfo info) {
		ItemProcess process = ItemProcess.getInstance();
		return process.handler(player,info);
	}

	@Override
	public Collection<ItemBalanceInfo> mergeBalanceInfo(Collection<ItemBalanceInfo> infos) {
		if(infos != null && infos.size() > 1){
			// Output follows HashMap key order, not input order. Item 7 with 3 and -1 plus item 9
			// with 2 gives item 7 at 2 and the single item 9 entry unchanged; a group that nets to
			// zero adds nothing.
			Map<Integer,Collection<ItemBalanceInfo>> balanceMap = new HashMap<>();
			Collection<ItemBalanceInfo> temp = null;
			for (ItemBalanceInfo info : infos) {
				temp = balanceMap.get(info.itemRefId);
				if(temp == null){
					temp = new ArrayList<>();
					balanceMap.put(info.itemRefId, temp);
				}
				temp.add(info);
			}
			Collection<ItemBalanceInfo> mergeInfos = new ArrayList<>();
			ItemProcess process = ItemProcess.getInstance();
			//	循环合并各个数值
			for (Integer itemRefId : balanceMap.keySet()) {
				temp = balanceMap.get(itemRefId);
				temp = process.mergeBalanceInfo(balanceMap.get(itemRefId));
				if(temp != null && !temp.isEmpty()){
					mergeInfos.addAll(temp);
				}
			}
			return mergeInfos;
		}
		return infos;
	}

}
