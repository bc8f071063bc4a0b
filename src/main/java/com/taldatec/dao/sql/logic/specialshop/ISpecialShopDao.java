/*
 * Declares the storage calls for a role's special-shop rows: list them by role id, insert one, and
 * update one, returning the row count.
 */
package com.taldatec.dao.sql.logic.specialshop;

import java.util.List;

public interface ISpecialShopDao {
	
	/*获取角色特殊商店信息*/
	public List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId);
	
	/*更新特殊商店商品信息*/
	public int updateRoleSpecialShopBean(RoleSpecialShopBean bean);
	
	/*添加特殊商店信息*/
	public void addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean);
}
