/*
 * Arena log DAO contract: batch insert, lookup by id, and one page of a role's entries filtered by
 * time range and item id.
 */
package com.taldatec.dao.sql.log.arena;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IArenaDao{
	
	public void addArenaBean(List<BaseLogBean> baseLogBean);
	
	public List<ArenaBean> getArenaBeanList(long roleId,String start_time,String end_time, int item_id, int page);
	
	public ArenaBean getArenaBean(long id);
}
