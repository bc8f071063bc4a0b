/*
 * Runs the finance mapped statements through BaseSqlMapDao, one statement per IFinanceDao method.
 */
package com.taldatec.dao.sql.logic.finance;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceDao extends BaseSqlMapDao implements IFinanceDao {
	public FinanceDao(DaoManager daoManager) {
		super(daoManager);
	}

	public FinanceBean getFinanceBean(long roleId, byte type) {
		// The statement takes a single parameter object, so the role id and type go into a map
		// whose keys roleId and type must match the names the mapped statement reads.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("roleId", roleId);
		map.put("type", type);
		return (FinanceBean) this.queryForObject("getFinanceBean", map);
	}

	@Override
	public List<FinanceBean> getFinanceBeanList(long roleId) {
		return this.queryForList("getFinanceBeanList", roleId);
	}

	@Override
	public int updateFinanceBean(FinanceBean financeBean) {
		return this.update("updateFinanceBean", financeBean);
	}

	@Override
	public void addFinanceBean(FinanceBean financeBean) {
		this.insert("addFinanceBean", financeBean);
	}

}
