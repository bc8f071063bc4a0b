/*
 * Lazily created singleton that forwards secret-explore rank reads and writes to
 * ISecretExploreRankDao, fetched from the Spring-held DAO manager at construction. savePojos walks
 * a batch of wrappers, skips dissociated ones and sends each bean by operator type to the add,
 * update or delete wrapper. Each wrapper resets the bean's operator type to NONE after a
 * successful DAO call and logs failures, returning false or null instead of throwing.
 */
package com.taldatec.dao.sql.logic.rank.secretexplore;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreRankType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SecretExploreRankProvider extends BaseDataProvider {
	private static SecretExploreRankProvider instance;
	private SecretExploreRankProvider() {
	}

	public static SecretExploreRankProvider getInstance() {
		if (instance == null) {
			instance = new SecretExploreRankProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(SecretExploreRankProvider.class);
	private ISecretExploreRankDao dao = (ISecretExploreRankDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
			.getDao(ISecretExploreRankDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// Null or empty batches return at once without touching the database.
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				SecretExploreRankInfoBean chapterRankInfoBean = (SecretExploreRankInfoBean) pojo.getBean();
				OperateType curType = chapterRankInfoBean.getOperatorType();
				switch (curType) {
				case ADD:
					this.addSecretExploreRankBean(chapterRankInfoBean);
					break;
				case UPDATE:
					this.updateSecretExploreRankBean(chapterRankInfoBean);
					break;
				// A successful delete also removes the wrapper from the caller's collection
				// through the iterator; if that iterator does not support remove, the exception
				// lands in the outer catch and ends the loop.
				case DELETE:
					if (this.deleteSecretExploreRankBean(chapterRankInfoBean))
						it.remove();
					break;
				// NONE falls here and is not written.
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveSecretExploreRankBean(" + pojoList.toString() + ")】，异常信息：", e);
		}
	}

	public boolean addSecretExploreRankBean(SecretExploreRankInfoBean chapterRankInfoBean) {
		try {
			dao.addSecretExploreRankBean(chapterRankInfoBean);
			// On failure the bean keeps its pending type, so a later save pass over it tries
			// again.
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【addSecretExploreRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_secret_explore_rank】异常信息：",
					e);
			return false;
		}
	}

	public boolean updateSecretExploreRankBean(SecretExploreRankInfoBean chapterRankInfoBean) {
		try {
			dao.updateSecretExploreRankBean(chapterRankInfoBean);
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error(
					"【updateSecretExploreRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_secret_explore_rank】异常信息：",
					e);
			return false;
		}
		return true;
	}

	public List<SecretExploreRankInfoBean> getSecretExploreRankBeanList(int limit, SecretExploreRankType type,
			int secretId) {
		try {
			return dao.getSecretExploreRankBeanList(limit, type, secretId);
		} catch (Exception e) {
			logger.error("【getSecretExploreRankBeanDescList】【t_game_role_secret_explore_rank】异常信息：", e);
			// Null marks a failed query, unlike the empty list the DAO returns for an unmatched
			// type, so callers must handle both.
			return null;
		}
	}

	public boolean deleteSecretExploreRankBean(SecretExploreRankInfoBean chapterRankInfoBean) {
		try {
			this.dao.deleteSecretExploreRankBean(chapterRankInfoBean);
			// Cleared before savePojos removes the wrapper, so the detached bean no longer reads
			// as pending delete.
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【deleteSecretExploreRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_secret_explore_rank】异常信息：",
					e);
			return false;
		}
	}
}
