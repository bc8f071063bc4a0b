package com.taldatec.dao.sql.logic.gang;

import com.taldatec.logicserver.modular.gang.GangStateType;

import java.util.List;

public interface IGangDao {
	
	/**
	 * @功能：添加一个帮派
	 * @param gangBean
	 */
	public void addGangBean(GangBean gangBean);
	
	/**
	 * @功能：获取指定状态的帮派列表
	 * @param state
	 * @return
	 */
	public List<GangBean> getGangBeanList(GangStateType state);
	
	/**
	 * @功能：更新一个帮派信息
	 * @param gangBean
	 * @return
	 */
	public int updateGangBean(GangBean gangBean);
	

	/**
	 * Returns at most limit gangs, ordered by level from highest, per the mapped statement
	 * getGangLevelDescList.
	 */
	public List<GangBean> getLevelDescList(int limit);
}
