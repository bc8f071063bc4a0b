/*
 * Ranking key ordered by descending comparable value, so the largest total sorts first, with equal
 * values ordered by role id.
 */
package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

public class DescRankInfo extends RankInfo implements Comparable<DescRankInfo> {

	public DescRankInfo(RankInfoBean rankInfoBean) {
		super(rankInfoBean);
	}

	@Override
	public int compareTo(DescRankInfo o) {
		if(getComparableValue() == o.getComparableValue())
		{
			return (int)(getRoleId() - o.getRoleId());
		}
		else
		{
			return o.getComparableValue() - getComparableValue();
		}
		
	}

}
