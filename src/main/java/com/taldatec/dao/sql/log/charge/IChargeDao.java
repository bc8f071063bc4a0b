/*
 * Data access contract for the charge log: a batch insert of log beans and a lookup by id.
 */
package com.taldatec.dao.sql.log.charge;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IChargeDao {
	public abstract void addChargeBean(List<BaseLogBean> baseLogBean);
	public abstract ChargeBean getChargeBean(long id);
}
