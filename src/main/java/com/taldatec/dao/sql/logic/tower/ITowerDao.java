/*
 * Declares the storage calls for a role's tower record and for a top-N rank list.
 */
package com.taldatec.dao.sql.logic.tower;

import java.util.List;

public interface ITowerDao {
	
	public void addTowerBean(TowerBean towerBean);
	
	public int updateTowerBean(TowerBean towerBean);
	
	public TowerBean getTowerBean(long roleId);
	
	public List<TowerRankBean> getTowerDescList(int topN);
	

}
