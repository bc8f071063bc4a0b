/*
 * Artifact log DAO contract: batch insert, lookup by id, and one page of a role's entries filtered
 * by time, item id and op_type.
 */
package com.taldatec.dao.sql.log.artifact;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IArtifactDao{
	
	public void addArtifactBean(List<BaseLogBean> baseLogBean);
	
	public ArtifactBean getArtifactBean(long id);
	
	public List<ArtifactBean> getArtifactBeanList(long roleId,String start_time,String end_time, int item_id, int page, int op_type);
}
