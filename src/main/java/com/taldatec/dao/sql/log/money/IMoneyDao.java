/*
 * Contract for batch-inserting money log beans, loading one by id and paging them by filters.
 */
package com.taldatec.dao.sql.log.money;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IMoneyDao {

	void addMoneyBean(List<BaseLogBean> moneyBean);

	MoneyBean getMoneyBean(long id) ;
	
	List getMoneyBeanList(long userId, String start_time, String end_time, int op_type, int page) ;
	
}
