/*
 * Declares what other modules use from a player's fashions: adding dropped fashions, and reading
 * all fashions or the worn ones, also by card id.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface IFashionModular {

	/**
	 * 增加掉落物品
	 * */
	public void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType);
	
	/**
	 * 获取所有装备的面板
	 * */
	public Map<Long, Fashion> getAllEquipFashions();

	/**
	 * 根据卡的listId获取面板
	 * */
	public Fashion getFashionByCardId(long cardId);
	
	
	/**
	 * 获取所有fashion列表信息（未装备和装备的）
	 * */
	public Map<Long, Fashion> getAllFashions();
}
