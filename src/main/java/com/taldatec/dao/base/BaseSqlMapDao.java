/*
 * Adds no-argument forms of the iBATIS template's list and object queries, each running the named
 * mapped statement with a null parameter.
 */
package com.taldatec.dao.base;

import java.util.List;

import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;

public class BaseSqlMapDao extends SqlMapDaoTemplate {

	public BaseSqlMapDao(DaoManager daoManager) {
		super(daoManager);
	}

	public List queryForList(String statementName) {
		return queryForList(statementName, null);
	}

	public Object queryForObject(String statementName) {
		return queryForObject(statementName, null);
	}
}
