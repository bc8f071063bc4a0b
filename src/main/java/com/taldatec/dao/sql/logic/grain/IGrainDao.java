/*
 * Declares the grain operations GrainProvider calls. GrainDao implements it, and the provider
 * fetches it from the server DAO manager by this interface type.
 */
package com.taldatec.dao.sql.logic.grain;

import java.util.List;

public interface IGrainDao {
	//-------------------------------------数据库操作方法封装--开始--------------------------------------------
	public void addGrainBean(GrainBean grainBean);
	public int updateGrainBean(GrainBean grainBean);
	public int deleteGrainBean(GrainBean grainBean);
	public GrainBean getGrainBean(long roleId);
	public List<GrainBean> getGrainDescList(int num);
	
	//-------------------------------------数据库操作方法封装--结束--------------------------------------------

}
