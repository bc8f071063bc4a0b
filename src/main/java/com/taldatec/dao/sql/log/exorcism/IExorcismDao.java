/*
 * Exorcism log DAO contract: a batch insert of log beans, a lookup by id, and a paged query by
 * role, time and item.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IExorcismDao {

	public void addExorcismBean(List<BaseLogBean> baseLogBean);

	public  ExorcismBean getExorcismBean(long id);

	public  List<ExorcismBean> getExorcismBeanList(long roleId, String start_time, String end_time, int item_id,int page);

}
