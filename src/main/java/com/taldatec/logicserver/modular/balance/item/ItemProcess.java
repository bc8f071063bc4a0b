/*
 * Applies item balance entries to a player's item module. checkCondition previews whether adding
 * the entry's value would push the held count below zero, and handler repeats that check before
 * adding or deleting. mergeBalanceInfo nets entries for one item into a single entry, and every
 * shortfall reports ITEM_ERROR_COUNT_LESS.
 */
package com.taldatec.logicserver.modular.balance.item;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.util.ActionType;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemProcess {
	protected static final Logger logger = LoggerFactory.getLogger(ItemProcess.class);
	
	private final static ItemProcess instance = new ItemProcess();
	
	public static ItemProcess getInstance(){
		return instance;
	}
	
	protected ItemProcess(){
	}
	
	/**
	 * 检查操作条件
	 * @param player
	 * @param info
	 * @return 检查结果
	 */
	public int checkCondition(GamePlayer player,ItemBalanceInfo info){
		long nowItem = player.itemModular.getItemNum(info.itemRefId);
		
		long newItem = nowItem + info.getValue();
		if(newItem < 0){
			return getLessErrorCode(info.itemRefId);
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 处理平衡表
	 */
	public int handler(GamePlayer player,ItemBalanceInfo info){
		//	不处理数值为0的方法操作
		if(info.getValue() == 0){
			return ErrorCodeDefData.SUCCESS;
		}
		long nowItem = player.itemModular.getItemNum(info.itemRefId);
		
		long newItem = nowItem + info.getValue();
		if(newItem < 0){
			return getLessErrorCode(info.itemRefId);
		}
		// Any action other than ADD or DELETE leaves this false and returns FAIL. Both branches
		// pass the magnitude, and deleteItem's error code counts as success only when it equals
		// SUCCESS.
		boolean result = false;
		//	判断增加与删除的处理
		switch (info.getActionType()) {
		case ADD:
			result = player.itemModular.addItem(info.itemRefId, Math.abs(info.getValue()),info.getPlayType());
			break;
		case DELETE:
			result = (player.itemModular.deleteItem(info.itemRefId, Math.abs(info.getValue()),info.getPlayType())) == ErrorCodeDefData.SUCCESS;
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
	public Collection<ItemBalanceInfo> mergeBalanceInfo(Collection<ItemBalanceInfo> infos){
		// Expects entries for one item, as ItemBalanceHandler groups them. Null or single input
		// returns unchanged; otherwise a new list holds one netted entry, or is empty when the
		// values cancel.
		if(infos != null && infos.size() > 1){
			int itemNum = 0;
			ItemBalanceInfo infoCopy = null;
			//	循环得到所有物品信息 并且得出总数量
			for (ItemBalanceInfo info : infos) {
				infoCopy = info;
				itemNum += info.getValue();
			}
			Collection<ItemBalanceInfo> mergeBalances = new ArrayList<ItemBalanceInfo>();
			//	总数量不为0 处理增减数量
			if(itemNum != 0){
				try {
					// Built by reflection from the last entry's class, play type and itemRefId, so
					// that class needs an (EPlayType, ActionType, int, int) constructor. Values 4
					// and -6 net -2, giving ActionType.getActionType(-2) and number 2. A failure
					// is logged and leaves the list empty.
					mergeBalances.add(infoCopy.getClass().getConstructor(EPlayType.class,ActionType.class,int.class,int.class).
							newInstance(infoCopy.getPlayType(),ActionType.getActionType(itemNum),infoCopy.itemRefId,Math.abs(itemNum)));
				} catch (Exception e) {
					logger.error("\u7269\u54c1\u5904\u7406\u4fe1\u606f\u5408\u5e76\u51fa\u73b0\u5f02\u5e38:" + infos,e);
				}
			}
			return mergeBalances;
		}
		return infos;
	}
	
	/**
	 * 根据物品 得到 物品数量不足的错误码
	 * @param itemRefId
	 */
	public int getLessErrorCode(int itemRefId){
		return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
	}
	
}
