/*
 * Implements IPvpRankDao by passing each bean to the inherited SQL-map insert, update, delete or
 * list call, using the method's own name as the statement id; the SQL itself is mapped outside
 * this class.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class PvpRankDao extends BaseSqlMapDao implements IPvpRankDao {

	public PvpRankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addPvpRankBean(PvpRankInfoBean rankInfoBean) {
		insert("addPvpRankBean", rankInfoBean);
	}

	@Override
	public int updatePvpRankBean(PvpRankInfoBean rankInfoBean) {
		// Returns the row count reported by the inherited update call.
		return update("updatePvpRankBean", rankInfoBean);
	}

	@Override
	public int deletePvpRankBean(PvpRankInfoBean rankInfoBean) {
		return delete("deletePvpRankBean", rankInfoBean);
	}

	@Override
	public List<PvpRankInfoBean> getPvpRankBeanList() {
		return this.queryForList("getPvpRankBeanList");
	}

}
