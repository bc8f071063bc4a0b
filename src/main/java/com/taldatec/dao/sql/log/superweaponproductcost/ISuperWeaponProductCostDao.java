/*
 * Contract for batch-inserting these log beans, fetching one by id, and listing a role's records
 * by time range, item and operation type, page by page.
 */
package com.taldatec.dao.sql.log.superweaponproductcost;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ISuperWeaponProductCostDao {
	
	public void addSuperWeaponProductCostBean(List<BaseLogBean> baseLogBean);
	
	public SuperWeaponProductCostBean getSuperWeaponProductCostBean(long id);
	
	public List<SuperWeaponProductCostBean> getSuperWeaponProductCostBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type);
}
