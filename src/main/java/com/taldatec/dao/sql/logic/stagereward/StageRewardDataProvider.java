/*
 * Persists stage reward beans through IStageRewardDao and offers logged add, list and update
 * calls. getInstance creates one shared provider on first use, and its constructor looks up the
 * DAO in the server DaoManager from the Spring context. savePojo and savePojos dispatch on each
 * bean's operator type: ADD inserts and UPDATE updates. After any DAO call that returns without
 * throwing, the bean is set to NONE. In savePojos, a DELETE bean is also removed from the passed
 * collection.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class StageRewardDataProvider extends BaseDataProvider{

	/** 日志对象 */
	private static final Logger logger = Logger.getLogger(StageRewardDataProvider.class);
	
	//实例
	private static StageRewardDataProvider instance;
	
	private IStageRewardDao dao; 
	
	/**
	 * The first call creates the provider, and later calls return that same object.
	 */
	public static StageRewardDataProvider getInstance() {
		if(null == instance) {
			instance = new StageRewardDataProvider();
		}
		return instance;
	}

	public StageRewardDataProvider() {
		dao = (IStageRewardDao) SpringContextHolder
		.getDaoConfig().getServerDaoManager().getDao(IStageRewardDao.class);
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) {
			return;
		}
		// 如果解绑，不处理
		if (pojo.isDissociate()) {
			return;
		}
		try {
			StageRewardBean stageRewardBean = (StageRewardBean) pojo.getBean();
			// 根据操作类型,进行不同的操作
			OperateType curType = stageRewardBean.getOperatorType();
			switch (curType) {
			case ADD:
				addStageRewardBean(stageRewardBean);
				break;
			case UPDATE:
				updateStageRewardBean(stageRewardBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+ pojo.toString() +")】"
					+ "【t_game_role】"
					+ "保存卡牌数据时抛出异常，异常信息："+e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if ((null == pojoList) || (pojoList.size() == 0))
			return;
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				// An exception thrown outside add and update stops the loop and leaves the later
				// pojos unsaved; add and update catch their own failures, so those failures do not
				// stop it.
				BasePojo pojo = it.next();
				// 如果解绑，不处理
				if (pojo.isDissociate()) {
					continue;
				}
				StageRewardBean stageRewardBean = (StageRewardBean) pojo.getBean();
				// 根据操作类型,进行不同的操作
				OperateType curType = stageRewardBean.getOperatorType();
				switch (curType) {
				case ADD:
					addStageRewardBean(stageRewardBean);
					break;
				case UPDATE:
					updateStageRewardBean(stageRewardBean);
					break;
				case DELETE:
					// Drops the pojo from the caller's collection through the iterator, so that
					// collection must support removal; no DAO call is made for DELETE.
					it.remove();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+ pojoList.toString() +")】"
					+ "【t_game_role】"
					+ "保存卡牌数据时抛出异常，异常信息："+e.getMessage(), e);
		}
	}
	
	public boolean addStageRewardBean(StageRewardBean stageRewardBean){
		try {
			dao.addStageRewardBean(stageRewardBean);
			stageRewardBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addCardBean("+ stageRewardBean.toString() +")】"
					+ "【t_game_role_stage_reward】"
					+ "添加章节奖励数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the query throws, so callers must treat null as a
	 * failure.
	 */
	public List<StageRewardBean> getStageRewardBeanList(long roleId){
		try {
			return dao.getStageRewardBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getStageRewardBeanList("+ roleId +")】"
					+ "【t_game_role_stage_reward】"
					+ "获取角色章节奖励数据集合时抛出异常，异常信息："+e.getMessage(), e);
			return null;
		}
	}
	
	public boolean updateStageRewardBean(StageRewardBean stageRewardBean){
		try {
			int result = dao.updateStageRewardBean(stageRewardBean);
			stageRewardBean.setOperatorType(OperateType.NONE);
			// The operator type is already NONE at this point, even when the count is not exactly
			// 1 and false is returned.
			if(result != 1){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateCardBean("+stageRewardBean+")】"
					+ "【t_game_role_stage_reward】"
					+ "更新章节奖励数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
}
