/*
 * Contract for writing and reading global game data rows; single records are fetched by an int
 * data type key.
 */
package com.taldatec.dao.sql.logic.tgameglobaldata;

public interface ITGameGlobalDataDao {

	public void addTGameGlobalDataBean(TGameGlobalDataBean tGameGlobalDataBean);

	public int updateTGameGlobalDataBean(TGameGlobalDataBean tGameGlobalDataBean);
	
	public int deleteTGameGlobalDataBean(TGameGlobalDataBean tGameGlobalDataBean);

	public TGameGlobalDataBean getTGameGlobalDataBean(int dataType);

}
