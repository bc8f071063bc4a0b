/*
 * Backs the artifact log DAO with named SQL-map statements: a batch insert, a single-row lookup,
 * and a paged list query for one role filtered by time range, item id and operation type.
 */
package com.taldatec.dao.sql.log.artifact;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactDao extends BaseSqlMapDao implements IArtifactDao{

	public ArtifactDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addArtifactBean(List<BaseLogBean> baseLogBean) {
		insert("addArtifactBean", baseLogBean);
	}

	@Override
	public ArtifactBean getArtifactBean(long id) {
		return (ArtifactBean) queryForObject("getArtifactBean", id);
	}
	
	@Override
	public List<ArtifactBean> getArtifactBeanList(long roleId, String start_time, String end_time,int item_id, int page, int op_type) {
		// The map keys must match the names the getArtifactBeanList statement refers to.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages start at 1: page 1 gives offset 0, and each later page skips another
		// PER_PAGE_COUNT rows.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("op_type", op_type);
		param.put("item_id", item_id);
		
		return queryForList("getArtifactBeanList", param);
	}
}
