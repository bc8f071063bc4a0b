/*
 * Contract for batch-inserting these log beans, fetching one record by id, and listing a role's
 * records page by page.
 */
package com.taldatec.dao.sql.log.souljage;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ISoulJageDao {
	
	public void addSoulJageBean(List<BaseLogBean> baseLogBean);
	
	public SoulJageBean getSoulJageBean(long id);
	
	public List getSoulJageBeanList(long roleId,String start_time,String end_time,int op_type,int page);
}
