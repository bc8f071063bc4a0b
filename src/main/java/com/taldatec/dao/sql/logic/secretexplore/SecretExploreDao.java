/*
 * Implements ISecretExploreDao by handing each call to the inherited BaseSqlMapDao helpers, with
 * the method name as the statement id.
 */
package com.taldatec.dao.sql.logic.secretexplore;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class SecretExploreDao extends BaseSqlMapDao implements ISecretExploreDao {

	public SecretExploreDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSecretExploreBean(SecretExploreBean bean) {
		this.insert("addSecretExploreBean", bean);
	}

	@Override
	public List<SecretExploreBean> getSecretExploreBeanList(long rid) {
		return this.queryForList("getSecretExploreBeanList", rid);
	}

	@Override
	public int updateSecretExploreBean(SecretExploreBean bean) {
		// The affected-row count is passed back unchanged; SecretExploreDataProvider accepts only
		// 1.
		return this.update("updateSecretExploreBean", bean);
	}

}
