package com.taldatec.dao.sql.log.outfitproductcost;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * DAO for the outfit product cost log. Inserts take whole batches, and list queries are paged by
 * PER_PAGE_COUNT.
 */
public interface IOutfitProductCostDao
{
	/**
	 * 保存装备锻造日志
	 * 
	 * @param baseLogBean
	 */
	public void addOutfitProductCostBean(List<BaseLogBean> baseLogBean);
	
	/**
	 * 根据ID获取装备锻造日志
	 * 
	 * @param id
	 * @return
	 */
	public OutfitProductCostBean getOutfitProductCostBean(long id);
	
	/**
	 * 根据角色ID获取装备锻造日志列表
	 * 
	 * @param roleId
	 * @param start_time
	 * @param end_time
	 * @param item_id
	 * @param page
	 * @param op_type
	 * @return
	 */
	public List<OutfitProductCostBean> getOutfitProductCostBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type);
}
