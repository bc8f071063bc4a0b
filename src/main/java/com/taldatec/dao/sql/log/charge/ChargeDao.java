/*
 * Maps charge log calls onto the iBatis statements addChargeBean, which takes the whole list in
 * one insert, and getChargeBean, which looks up by id.
 */
package com.taldatec.dao.sql.log.charge;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ChargeDao extends BaseSqlMapDao implements IChargeDao {

	public ChargeDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChargeBean(List<BaseLogBean> baseLogBean) {
		insert("addChargeBean", baseLogBean);
	}

	@Override
	public ChargeBean getChargeBean(long id) {
		return (ChargeBean) queryForObject("getChargeBean", id);
	}
}
