/*
 * Data access contract for the coin log: batch insert, lookup by id, and one page of records for a
 * role, time range and op_type.
 */
package com.taldatec.dao.sql.log.coin;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICoinDao {
	public abstract void addCoinBean(List<BaseLogBean> baseLogBean);
	public abstract CoinBean getCoinBean(long id);
	public List getCoinBeanList(long roleId, String start_time, String end_time, int op_type, int page);
}
