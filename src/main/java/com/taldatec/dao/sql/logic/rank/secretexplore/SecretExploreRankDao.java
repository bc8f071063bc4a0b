/*
 * Implements ISecretExploreRankDao over inherited SQL-map calls, using the method name as
 * statement id for add, update and delete.
 */
package com.taldatec.dao.sql.logic.rank.secretexplore;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreRankType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecretExploreRankDao extends BaseSqlMapDao implements ISecretExploreRankDao {

	public SecretExploreRankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean) {
		insert("addSecretExploreRankBean", rankInfoBean);
	}

	@Override
	public int updateSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean) {
		return update("updateSecretExploreRankBean", rankInfoBean);
	}

	@Override
	public int deleteSecretExploreRankBean(SecretExploreRankInfoBean rankInfoBean) {
		return delete("deleteSecretExploreRankBean", rankInfoBean);
	}

	@Override
	public List<SecretExploreRankInfoBean> getSecretExploreRankBeanList(int limit, SecretExploreRankType type,
			int secretId) {
		// Packs the three arguments into one map so the mapped statement can read them by key;
		// type is stored as its int value, and a null type throws here before any query.
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put("limit", limit);
		params.put("type", type.getValue());
		params.put("secretId", secretId);
		// WanMei and JiXian go to the separately named Desc and Asc statements; any other type
		// skips the query and returns an empty immutable list.
		switch (type) {
		case WanMei:
			return this.queryForList("getSecretExploreRankBeanDescList", params);
		case JiXian:
			return this.queryForList("getSecretExploreRankBeanAscList", params);
		}
		return Collections.emptyList();
	}

}
