/*
 * Runs the named SQL statements behind ISuperWeaponProductCostDao: the whole batch goes to one
 * insert call, the single lookup is cast to SuperWeaponProductCostBean, and the list query sends
 * its filters as a map keyed by the statement's parameter names.
 */
package com.taldatec.dao.sql.log.superweaponproductcost;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SuperWeaponProductCostDao 
 */
public class SuperWeaponProductCostDao extends BaseSqlMapDao implements ISuperWeaponProductCostDao{

	public SuperWeaponProductCostDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSuperWeaponProductCostBean(List<BaseLogBean> baseLogBean) {
		insert("addSuperWeaponProductCostBean", baseLogBean);
	}

	@Override
	public SuperWeaponProductCostBean getSuperWeaponProductCostBean(long id) {
		return (SuperWeaponProductCostBean)queryForObject("getSuperWeaponProductCostBean", id);
	}

	
	@Override
	public List<SuperWeaponProductCostBean> getSuperWeaponProductCostBeanList(long roleId,String start_time,String end_time, int item_id, int page,int op_type) {
		Map<String,Object> param=new HashMap<>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page numbers start at 1: page 1 starts at offset 0, and with a PER_PAGE_COUNT of 20,
		// page 2 starts at offset 20.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("op_type", op_type);
		param.put("item_id", item_id);
		return queryForList("getSuperWeaponProductCostBeanList", param);
	}

	
}
