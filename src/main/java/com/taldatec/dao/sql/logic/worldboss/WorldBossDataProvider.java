/*
 * Saves the world boss bean through a lazily created provider instance. savePojo and savePojos
 * skip dissociated pojos, read each bean's operator type and call the add or update wrapper. Each
 * wrapper calls the DAO, sets the type to NONE, and logs failures instead of throwing.
 * getWorldBossBean returns the stored record, or null on failure.
 */
package com.taldatec.dao.sql.logic.worldboss;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class WorldBossDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(WorldBossDataProvider.class);
	private static WorldBossDataProvider instance = null;
	/**
	 * Resolved from the Spring DAO configuration when the instance is constructed.
	 */
	private IWorldBossDao dao = (IWorldBossDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IWorldBossDao.class);
	
	/**
	 * Builds the instance on the first call and returns that instance afterwards.
	 */
	public static WorldBossDataProvider getInstance() {
		if (null == instance) {
			instance = new WorldBossDataProvider();
		}
		return instance;
	}
	
	/**
	 * 添加服务器全局世界boss数据
	 * @param bean
	 * @return
	 */
	public boolean addWorldBossBean(WorldBossBean bean) {
		try {
			dao.addWorldBossBean(bean);
			bean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addWorldBossBean(" + bean.toString() + ")】【t_game_world_boss】添加世界boss数据时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return false;	
	}
	
	
	public WorldBossBean getWorldBossBean() {
		try {
			return dao.getWorldBossBean();
		} catch (Exception e) {
			logger.error("【getWorldBossBean】【t_game_world_boss】获取角色世界boss数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return null;
	}
	
	public boolean updateWorldBossBean(WorldBossBean bean) {
		try {
			// The operator type is cleared before the count is checked, so a count of 0 returns
			// false even though the bean is no longer marked UPDATE.
			int result = dao.updateWorldBossBean(bean);
			bean.setOperatorType(OperateType.NONE);
			if (1==result) {
				return true;
			}	
		} catch (Exception e) {
			logger.error("【updateWorldBossBean(" + bean+ ")】【t_game_world_boss】更新世界boss数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * 保存服务器世界boss数据
	 * @param pojo
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			WorldBossBean bean = (WorldBossBean) pojo.getBean();
			OperateType curType = bean.getOperatorType();
			// Only ADD and UPDATE are handled; DELETE and NONE leave the bean untouched.
			switch (curType) {
			case ADD: {
				addWorldBossBean(bean);
				break;
			}
			case UPDATE: {
				updateWorldBossBean(bean);
				break;
			}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常",e);
		}	
	}

	/**
	 * 保存服务器多个世界boss数据
	 * @param pojoList
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (null == pojoList || pojoList.size() == 0) {
			return;
		}
		else {
			// The try surrounds the whole loop. An exception outside the wrappers, such as from a
			// bean of another class or a null operator type, stops the remaining pojos from being
			// saved.
			try {
				for (Iterator it = pojoList.iterator(); it.hasNext();) {
					BasePojo pojo = (BasePojo) it.next();
					if (pojo.isDissociate()) {
						continue;
					}
					WorldBossBean bean = (WorldBossBean) pojo.getBean();
					OperateType curType = bean.getOperatorType();
					switch (curType) {
					case ADD: {
						addWorldBossBean(bean);
						break;
					}
					case UPDATE: {
						updateWorldBossBean(bean);
						break;
					}
					}
				}
			} catch(Exception e) {
				logger.error("数据库操作出现异常",e);
			}
		}
	}

}
