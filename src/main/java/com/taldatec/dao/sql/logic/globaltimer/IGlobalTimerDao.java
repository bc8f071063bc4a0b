/*
 * DAO contract for the global timer rows: load all, update, insert and delete one.
 */
package com.taldatec.dao.sql.logic.globaltimer;

import java.util.List;

public interface IGlobalTimerDao
{
	/**
	 * @see getGlobalTimerBeanList
	 */
	public List<GlobalTimerBean> getGlobalTimerBeanList();

	/**
	 * @see updateGlobalTimerBean
	 */
	public int updateGlobalTimerBean(GlobalTimerBean globalTimerBean);

	/**
	 * @see addGlobalTimerBean
	 * @param globalTimerBean
	 */
	public void addGlobalTimerBean(GlobalTimerBean globalTimerBean);

	/**
	 * Returns the deleted row count; the data provider treats only 1 as success.
	 */
	public int deleteGlobalTimerBean(GlobalTimerBean globalTimerBean);

}
