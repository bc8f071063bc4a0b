/*
 * Maps each IArtifactDao call onto the iBATIS statement of the same name, passing the bean or id
 * as the parameter. Update and delete return the affected row count, which ArtifactDataProvider
 * compares with 1.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ArtifactDao extends BaseSqlMapDao implements IArtifactDao {

	public ArtifactDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addArtifactBean(ArtifactBean artifactBean) {
		insert("addArtifactBean", artifactBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ArtifactBean> getArtifactBeanList(long roleId) {
		// The cast is unchecked because queryForList returns a raw list; the SQL map's result type
		// decides the element class.
		return (List<ArtifactBean>) queryForList("getArtifactBeanList", roleId);
	}

	@Override
	public int updateArtifactBean(ArtifactBean artifactBean) {
		return update("updateArtifactBean", artifactBean);
	}

	@Override
	public ArtifactBean getArtifactBean(long artifactId) {
		return (ArtifactBean) queryForObject("getArtifactBean", artifactId);
	}

	@Override
	public int deleteArtifactBean(ArtifactBean artifactBean) {
		return delete("deleteArtifactBean", artifactBean);
	}

}
