/*
 * Declares insert, update, delete and full-list operations over PvpRankInfoBean rank records.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import java.util.List;

public interface IPvpRankDao {
	void addPvpRankBean(PvpRankInfoBean rankInfoBean);

	int updatePvpRankBean(PvpRankInfoBean rankInfoBean);

	int deletePvpRankBean(PvpRankInfoBean rankInfoBean);

	List<PvpRankInfoBean> getPvpRankBeanList();
}
