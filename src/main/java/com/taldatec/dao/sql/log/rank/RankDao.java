/*
 * Implements IRankDao by passing each call to a named statement of the inherited SQL map base, and
 * wraps the id as a Long for the lookup.
 */
package com.taldatec.dao.sql.log.rank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RankDao extends BaseSqlMapDao implements IRankDao {

	public RankDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addRankBean(List<BaseLogBean> baseLogBean) {
		insert("addRankBean", baseLogBean);
	}

	public RankBean getRankBean(long id) {
		return (RankBean) queryForObject("getRankBean", Long.valueOf(id));
	}

}
