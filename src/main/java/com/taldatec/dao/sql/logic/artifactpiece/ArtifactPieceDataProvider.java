/*
 * Persists a role's artifact pieces through the IArtifactPieceDao from the server DaoManager,
 * using a single instance shared through getInstance. The save methods skip dissociated pojos and
 * dispatch on each bean's operator type to add, update or delete. The write methods catch and log
 * DAO exceptions, returning false instead. They reset the type to NONE once the DAO call returns,
 * so only a call that threw leaves the bean flagged for another attempt.
 */
package com.taldatec.dao.sql.logic.artifactpiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArtifactPieceDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(ArtifactPieceDataProvider.class);
	private static ArtifactPieceDataProvider instance;
	private IArtifactPieceDao dao = (IArtifactPieceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IArtifactPieceDao.class);

	/**
	 * The first call constructs the provider, which fetches the DAO at that moment, so the DAO
	 * config has to exist before then.
	 */
	public static ArtifactPieceDataProvider getInstance() {
		if (instance == null) instance = new ArtifactPieceDataProvider();
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) return;
		if (pojo.isDissociate()) return;
		
		try {
			ArtifactPieceBean cardPieceBean = (ArtifactPieceBean) pojo.getBean();
			OperateType curType = cardPieceBean.getOperatorType();
			// The switch throws on a null operator type; the surrounding catch logs it and nothing
			// is written.
			switch (curType) {
			case ADD:
				addArtifactPieceBean(cardPieceBean); break;
			case UPDATE:
				updateArtifactPieceBean(cardPieceBean); break;
			case DELETE:
				deleteArtifactPieceBean(cardPieceBean); break;
			default: break;
			}		
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role_artifact_piece】保存法宝碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (null == pojoList || pojoList.size() == 0) return;
		
		try {
			Iterator<?> it = pojoList.iterator();
			while (it.hasNext()) {
				// Unlike savePojo there is no null check per element; any exception here is caught
				// outside the loop, so the later elements are not saved in that pass.
				BasePojo pojo = (BasePojo)it.next();
				if (pojo.isDissociate()) continue;
				
				ArtifactPieceBean cardPieceBean = (ArtifactPieceBean) pojo.getBean();
				OperateType curType = cardPieceBean.getOperatorType();
				switch (curType) {
				case ADD:
					addArtifactPieceBean(cardPieceBean); break;
				case UPDATE:
					updateArtifactPieceBean(cardPieceBean); break;
				case DELETE:
					// Removed from the caller's collection only when the delete did not throw, so a
					// failed database delete is tried again by a later save.
					deleteArtifactPieceBean(cardPieceBean); 
					// A delete returning 0 rows still sets NONE, so the entry leaves the
					// collection. The collection's iterator has to allow remove; otherwise the
					// thrown exception stops the loop.
					if (cardPieceBean.getOperatorType() != OperateType.DELETE) {
						it.remove();
					}
					break;
				default: break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role_artifact_piece】保存法宝碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	/**
	 * 添加法宝碎片信息
	 * @param cardPieceBean
	 * @return
	 */
	public boolean addArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		try {
			dao.addArtifactPieceBean(cardPieceBean);
			// The type stays ADD when the insert throws, which lets a later save try the insert
			// again.
			cardPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addArtifactPieceBean(" + cardPieceBean.toString() + ")】【t_game_role_card_piece】添加法宝碎片碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 通过角色获取所有法宝碎片集合
	 * @param roleId
	 * @return
	 */
	public List<ArtifactPieceBean> getArtifactPieceBeanList(long roleId) {
		try {
			return dao.getArtifactPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getArtifactPieceBeanList(" + roleId + ")】【t_game_role_artifact_piece】获取角色法宝碎片碎片数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Returns null only after a failure; a role without pieces gets whatever list the query
		// returns.
		return null;
	}
	
	/**
	 * 删除法宝碎片
	 * @param cardPieceBean
	 * @return
	 */
	public boolean deleteArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		try {
			int result = dao.deleteArtifactPieceBean(cardPieceBean);
			// NONE is set before the count check, so a delete affecting 0 rows reports false yet
			// will not be attempted again.
			cardPieceBean.setOperatorType(OperateType.NONE);
			if (1 != result) return false;
			return true;
		} catch (Exception e) {
			logger.error("【deleteArtifactPieceBean(" + cardPieceBean + ")】【t_game_role_artifact_piece】删除法宝碎片碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 更新法宝碎片信息  
	 * @param cardPieceBean
	 * @return
	 */
	public boolean updateArtifactPieceBean(ArtifactPieceBean cardPieceBean) {
		try {
			int result = dao.updateArtifactPieceBean(cardPieceBean);
			// As with delete, a 0-row update returns false while the bean is already marked NONE.
			cardPieceBean.setOperatorType(OperateType.NONE);
			if (1 != result) return false;
			return true;
		} catch (Exception e) {
			logger.error("【updateArtifactPieceBean(" + cardPieceBean + ")】【t_game_role_artifact_piece】更新法宝碎片碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
}
