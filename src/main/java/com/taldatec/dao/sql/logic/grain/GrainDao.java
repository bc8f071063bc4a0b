/*
 * Implements IGrainDao by forwarding each call to the SQL map statement whose id matches the
 * method name, passing the bean or the single key straight through as the parameter.
 */
package com.taldatec.dao.sql.logic.grain;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class GrainDao extends BaseSqlMapDao implements IGrainDao {
	public GrainDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addGrainBean(GrainBean grainBean) {
		insert("addGrainBean", grainBean);
	}

	@Override
	public int updateGrainBean(GrainBean grainBean) {
		return update("updateGrainBean", grainBean);
	}
	
	@Override
	public int deleteGrainBean(GrainBean grainBean){
		return delete("deleteGrainBean", grainBean);
	}

	@Override
	public GrainBean getGrainBean(long roleId) {
		// The untyped query result is cast here, so a statement mapped to another result type
		// fails at this line.
		return (GrainBean)queryForObject("getGrainBean", roleId);
	}
	@Override
	public List<GrainBean> getGrainDescList(int level) {
		return queryForList("getGrainDescList", level);
	}
	
}
