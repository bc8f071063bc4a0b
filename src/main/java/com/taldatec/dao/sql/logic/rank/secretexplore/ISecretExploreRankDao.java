/*
 * Declares rank storage for secret-explore records; the list query takes a row limit, a rank type
 * and a secret id, and the implementation uses the type to choose a statement.
 */
package com.taldatec.dao.sql.logic.rank.secretexplore;

import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreRankType;

import java.util.List;

public interface ISecretExploreRankDao {
	public void addSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean);

	public int updateSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean);

	public int deleteSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean);

	public List<SecretExploreRankInfoBean> getSecretExploreRankBeanList(int limit, SecretExploreRankType type,
			int secretId);
}
