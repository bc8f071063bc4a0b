/*
 * Maps each IPracticeDao call onto a named statement through BaseSqlMapDao, passing the bean or
 * the role id as the parameter.
 */
package com.taldatec.dao.sql.logic.practice;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class PracticeDao extends BaseSqlMapDao implements IPracticeDao{

	public PracticeDao(DaoManager daoManager){
		super(daoManager);
	}
	
	@Override
	public void addPracticeBean(PracticeBean practiceBean) {
		this.insert("addPracticeBean", practiceBean);
	}

	@Override
	public int updatePracticeBean(PracticeBean practiceBean) {
		return this.update("updatePracticeBean", practiceBean);
	}

	@Override
	public PracticeBean getPracticeBean(long roleId) {
		// The single-row result is cast to PracticeBean.
		return (PracticeBean) this.queryForObject("getPracticeBean", roleId);
	}


}
