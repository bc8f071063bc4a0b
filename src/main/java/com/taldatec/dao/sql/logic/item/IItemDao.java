package com.taldatec.dao.sql.logic.item;

import java.util.List;

/**
 * 杂物Dao接口
 */
public interface IItemDao {
	
	/**
	 * 添加杂物
	 * @param itemBean 杂物Bean
	 */
	public void addItemBean(ItemBean itemBean);
		
	/**
	 * 获取杂物列表
	 * @param roldId 角色ID
	 * @return 杂物Bean列表
	 */
	public List<ItemBean> getItemBeanList(long roldId);
	
	/**
	 * 删除杂物
	 * @param itemBean 杂物Bean
	 * @return 受影响的行数
	 */
	public int deleteItemBean(ItemBean itemBean);

	/**
	 * 更新杂物
	 * @param itemBean 杂物
	 * @return 受影响的行数
	 */
	public int updateItemBean(ItemBean itemBean);
}
