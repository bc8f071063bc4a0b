/*
 * Declares the honor log storage calls: batch insert, fetch by id, and a paged query by role, time
 * range and operation type.
 */
package com.taldatec.dao.sql.log.honor;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IHonorDao{
	void addHonorBean(List<BaseLogBean> baseLogBean);
	HonorBean getHonorBean(long id);
	List getHonorBeanList(long roleId,String start_time,String end_time,int op_type,int page);
}
