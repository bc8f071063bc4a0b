package com.taldatec.dao.sql.logic.artifact;

import java.util.List;

/**
 * iBATIS access for artifact rows; update and delete return the affected row count, which the data
 * provider expects to equal 1.
 */
public interface IArtifactDao {
	
	/**
	 * 添加法宝信息
	 * @param artifactBean
	 */
	public void addArtifactBean(ArtifactBean artifactBean);
	
	/**
	 * 通过角色获取所有法宝集合
	 * @param roleId
	 * @return
	 */
	public List<ArtifactBean> getArtifactBeanList(long roleId);
	
	/**
	 * 更新法宝信息
	 * @param artifactBean
	 * @return
	 */
	public int updateArtifactBean(ArtifactBean artifactBean);
	
	/**
	 * 通过法宝ID获取法宝信息
	 * @param artifactId
	 * @return
	 */
	public ArtifactBean getArtifactBean(long artifactId);
	
	/**
	 * 删除法宝
	 * @param artifactBean
	 * @return
	 */
	public int deleteArtifactBean(ArtifactBean artifactBean);
}
