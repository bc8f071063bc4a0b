/*
 * Maps the activity DAO interface onto named SQL-map statements through the insert and
 * queryForObject helpers of BaseSqlMapDao.
 */
package com.taldatec.dao.sql.log.activity;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ActivityDao extends BaseSqlMapDao implements IActivityDao{

	public ActivityDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityBean(List<BaseLogBean> baseLogBean) {
		// The whole batch goes to the statement as one parameter object, so one call covers every
		// bean in the list.
		insert("addActivityBean", baseLogBean);
	}

	@Override
	public ActivityBean getActivityBean(long id) {
		// The helper returns Object, so this cast depends on the statement mapping its row to
		// ActivityBean.
		return (ActivityBean) queryForObject("getActivityBean", id);
	}
}
