package com.taldatec.dao.base;

import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;

/**
 * Shared base for iBATIS DAOs built from a DaoManager.
 */
public class BaseSqlMapDao extends SqlMapDaoTemplate {

	public BaseSqlMapDao(DaoManager daoManager) {
		super(daoManager);
	}
}
