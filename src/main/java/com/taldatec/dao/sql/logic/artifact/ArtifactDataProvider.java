/*
 * Saves and loads a role's artifact rows through the IArtifactDao taken from the server
 * DaoManager, sharing one instance through getInstance. savePojo and savePojos skip dissociated
 * pojos and read each bean's operator type to route ADD, UPDATE and DELETE to the write methods
 * below. Those methods log and swallow DAO exceptions, and each resets the operator type to NONE
 * once its DAO call returns, which stops the bean from being written again.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArtifactDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(ArtifactDataProvider.class);
	private static ArtifactDataProvider instance;
	private IArtifactDao dao = (IArtifactDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IArtifactDao.class);

	/**
	 * Built on the first call and reused afterwards; the dao field is resolved during that
	 * construction, so the DAO config must be ready before the first call.
	 */
	public static ArtifactDataProvider getInstance() {
		if (instance == null) instance = new ArtifactDataProvider();
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) return;
		if (pojo.isDissociate()) return;
		
		try {
			ArtifactBean artifactBean = (ArtifactBean) pojo.getBean();
			OperateType curType = artifactBean.getOperatorType();
			// A null operator type makes this switch throw, and the catch below only logs it.
			switch (curType) {
			case ADD:
				addArtifactBean(artifactBean); break;
			case UPDATE:
				updateArtifactBean(artifactBean); break;
			case DELETE:
				deleteArtifactBean(artifactBean); break;
			default: break;
			}		
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (null == pojoList || pojoList.size() == 0) return;
		
		try {
			Iterator<?> it = pojoList.iterator();
			while (it.hasNext()) {
				// Elements are not null-checked here: a null element or a bean of another type
				// throws, and the outer catch then skips all remaining elements.
				BasePojo pojo = (BasePojo)it.next();
				if (pojo.isDissociate()) continue;
				
				ArtifactBean artifactBean = (ArtifactBean) pojo.getBean();
				OperateType curType = artifactBean.getOperatorType();
				switch (curType) {
				case ADD:
					addArtifactBean(artifactBean); break;
				case UPDATE:
					updateArtifactBean(artifactBean); break;
				case DELETE:
					// Deleted entries are removed from the caller's collection only when the delete
					// did not throw, so a failed delete is tried again by a later save.
					deleteArtifactBean(artifactBean); 
					// A delete that matched no rows still resets the type to NONE, so it is
					// removed as well. The iterator must support remove, or the exception ends the
					// loop. ADD and UPDATE entries stay in the collection.
					if (artifactBean.getOperatorType() != OperateType.DELETE) {
						it.remove();
					}
					break;
				default: break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	/**
	 * 添加法宝信息
	 * @param artifactBean
	 * @return
	 */
	public boolean addArtifactBean(ArtifactBean artifactBean) {
		try {
			dao.addArtifactBean(artifactBean);
			// Reset only after the insert returns, so a failed insert keeps ADD and is written
			// again on the next save.
			artifactBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addArtifactBean(" + artifactBean.toString() + ")】【t_game_role_artifact】添加法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 通过角色获取所有法宝集合
	 * @param roleId
	 * @return
	 */
	public List<ArtifactBean> getArtifactBeanList(long roleId) {
		try {
			return dao.getArtifactBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getArtifactBeanList(" + roleId + ")】【t_game_role_artifact】获取角色法宝数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Null marks a failed query, which differs from an empty list for a role with no
		// artifacts.
		return null;
	}
	
	/**
	 * 更新法宝信息
	 * @param artifactBean
	 * @return
	 */
	public boolean updateArtifactBean(ArtifactBean artifactBean) {
		try {
			int result = dao.updateArtifactBean(artifactBean);
			// The type is reset before the count is checked. An update matching 0 rows returns
			// false but is marked NONE and is not retried.
			artifactBean.setOperatorType(OperateType.NONE);
			if (1 != result) return false;
			return true;
		} catch (Exception e) {
			logger.error("【updateArtifactBean(" + artifactBean + ")】【t_game_role_artifact】更新法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 通过法宝ID获取法宝信息
	 * @param artifactId
	 * @return
	 */
	public ArtifactBean getArtifactBeanById(long artifactId) {
		try {
			return dao.getArtifactBean(artifactId);
		} catch (Exception e) {
			logger.error("【getArtifactBeanById(" + artifactId + ")】【t_game_role_artifact】获取角色指定法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 删除法宝
	 * @param artifactBean
	 * @return
	 */
	public boolean deleteArtifactBean(ArtifactBean artifactBean) {
		try {
			int result = dao.deleteArtifactBean(artifactBean);
			artifactBean.setOperatorType(OperateType.NONE);
			if (1 != result) return false;
			return true;
		} catch (Exception e) {
			logger.error("【deleteArtifactBean(" + artifactBean + ")】【t_game_role_artifact】删除法宝数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
}
