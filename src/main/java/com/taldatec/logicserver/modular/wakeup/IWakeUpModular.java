package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.List;
import java.util.Map;

/**
 * Card wake-up ("幻化") data of a role, with its equipment, sent to the client.
 */
public interface IWakeUpModular extends IRobotModular<WakeUpBean> {
	/**
	 * 发送所有的卡片幻化信息
	 */
	public void sendAllWakeUpInfoList();
	
	/**
	 * 发送所有的单个幻化装备信息
	 */
	public void sendAllWakeUpEquipInfoList();
	
	/**
	 * 添加掉落物品
	 * @param goodsList
	 * @param addGoodType
	 */
	public void addDropGoods(List<ChangeInfo> goodsList, EPlayType addGoodType);

	/**
	 * 获得卡片幻化列表
	 * @return
	 */
	public Map<Long, WakeUp> getWakeUpMap();
	
	/**
	 * 获得卡片幻化装备和自带的幻化装备集合
	 * @param cardId
	 * @return
	 */
	public List<Integer> getAllCostAndWearEquipRefIds(long cardId);
	
	/**
	 * 获得卡牌下所有的幻化装备
	 * @param cardId
	 * @return
	 */
	public Map<Integer, Integer> getAllCostAndWearEquipRefMap(long cardId);

	/**
	 * 删除卡牌的幻化信息
	 * @param cardId
	 */
	public void deleteWakeUp(long cardId);
	
}
