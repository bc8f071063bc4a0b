/*
 * Declares the record operations GrainRecordProvider uses: three writes that take the whole bean
 * and one list read by role id. GrainRecordDao implements it.
 */
package com.taldatec.dao.sql.logic.grainrecord;

import java.util.List;

public interface IGrainRecordDao {
	//-------------------------------------数据库操作方法封装--开始--------------------------------------------
	public void addGrainRecordBean(GrainRecordBean grainRecordBean);
	public int updateGrainRecordBean(GrainRecordBean grainRecordBean);
	public int deleteGrainRecordBean(GrainRecordBean grainRecordBean);
	public List<GrainRecordBean> getGrainRecordBeanList(long roleId);
	
	//-------------------------------------数据库操作方法封装--结束--------------------------------------------

}
