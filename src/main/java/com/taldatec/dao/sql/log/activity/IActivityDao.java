/*
 * Contract for batch-writing activity log beans and reading one back by id.
 */
package com.taldatec.dao.sql.log.activity;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IActivityDao{
	
	public void addActivityBean(List<BaseLogBean> baseLogBean);
	
	public ActivityBean getActivityBean(long id);
}
