/*
 * Maps gang log storage onto named mapped statements: the whole bean list goes to addGangBean in
 * one insert call, and getGangBean boxes the id and casts the single result.
 */
package com.taldatec.dao.sql.log.gang;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class GangDao extends BaseSqlMapDao implements IGangDao {

	public GangDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addGangBean(List<BaseLogBean> baseLogBean) {
		insert("addGangBean", baseLogBean);
	}
	@Override
	public GangBean getGangBean(long id) {
		return (GangBean)queryForObject("getGangBean", Long.valueOf(id));
	}

}
