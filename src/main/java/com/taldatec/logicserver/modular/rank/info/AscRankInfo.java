/*
 * Ranking key ordered by ascending comparable value, so position 1 sorts first, with role id
 * breaking ties.
 */
package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

public class AscRankInfo extends RankInfo implements Comparable<AscRankInfo> {

	public AscRankInfo(RankInfoBean rankInfoBean) {
		super(rankInfoBean);
	}

	@Override
	public int compareTo(AscRankInfo o) {
		if(getComparableValue() == o.getComparableValue())
		{
			return (int)(getRoleId() - o.getRoleId());
		}
		else
		{
			return getComparableValue() - o.getComparableValue();
		}
		
	}
	
	

}
