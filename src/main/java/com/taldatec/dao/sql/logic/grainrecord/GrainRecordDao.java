/*
 * Implements IGrainRecordDao by handing each call to the SQL map statement of the same name, with
 * the bean or the role id as the parameter object.
 */
package com.taldatec.dao.sql.logic.grainrecord;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class GrainRecordDao extends BaseSqlMapDao implements IGrainRecordDao {
	public GrainRecordDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addGrainRecordBean(GrainRecordBean grainRecordBean) {
		insert("addGrainRecordBean", grainRecordBean);
	}

	@Override
	public int updateGrainRecordBean(GrainRecordBean grainRecordBean) {
		return update("updateGrainRecordBean", grainRecordBean);
	}
	
	@Override
	public int deleteGrainRecordBean(GrainRecordBean grainRecordBean){
		return delete("deleteGrainRecordBean", grainRecordBean);
	}
	
	@Override
	public List<GrainRecordBean> getGrainRecordBeanList(long roleId){
		// Records have no single-row read; every record returned for one role id comes back
		// together as a list.
		return queryForList("getGrainRecordBeanList", roleId);
	}
	
}
