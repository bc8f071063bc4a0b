/*
 * Writes and reads per-role handbook rows through an IHandbookDao looked up from the server DAO
 * manager, and logs failures instead of throwing them. The save methods take BasePojo wrappers,
 * skip dissociated ones, and dispatch on the bean's operator type: ADD inserts, UPDATE updates,
 * and any other type writes nothing. A successful add or update resets the type to NONE, so saving
 * the same bean again writes nothing until its type is set anew.
 */
package com.taldatec.dao.sql.logic.handbook;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 图鉴数据提供者
 */
public class HandbookDataProvider extends BaseDataProvider {
	
	/**
	 * 日志
	 */
	private static final Logger logger = Logger.getLogger(HandbookDataProvider.class);
		
	/**
	 * 实例
	 */
	private static HandbookDataProvider instance;
	
	/**
	 * DAO
	 */
	private IHandbookDao dao = (IHandbookDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IHandbookDao.class);
	
	/**
	 * 获取实例
	 * @return 唯一实例
	 */
	public static HandbookDataProvider getInstance() {
		// Creates the instance on first call, which is also when the DAO field is looked up from
		// the Spring DAO config.
		if (instance == null) {
			instance = new HandbookDataProvider();
		}
		return instance;
	}
	
	/*****************************************************************
	 ****************************表 [t_game_role_handbook]*************
	 *****************************************************************/
	/**
	 * 添加[用户图鉴]数据
	 * @param handbookBean 用户图鉴Bean
	 */
	public boolean addHandbookBean(HandbookBean handbookBean) {
		try {
			dao.addHandbookBean(handbookBean);
			// Reached only if the insert did not throw; on failure the type stays ADD, so a later
			// save inserts again.
			handbookBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addHandbookBean(" + handbookBean.toString() + ")】【t_game_role_handbook】添加用户图鉴数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 获取角色[用户图鉴]数据集合
	 * @param roleId 角色ID
	 * @return 用户图鉴Bean
	 */
	public HandbookBean getHandbookBean(long roleId) {
		try {
			return dao.getHandbookBean(roleId);
		} catch (Exception e) {
			logger.error("【getHandbookBean(" + roleId + ")】【t_game_role_handbook】获取角色用户图鉴数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 更新[用户图鉴]数据
	 * @param handbookBean 用户图鉴Bean
	 */
	public boolean updateHandbookBean(HandbookBean handbookBean) {
		try {
			int result = dao.updateHandbookBean(handbookBean);
			// Set before the count is checked, so an update that touches zero rows returns false
			// yet no longer stays pending as UPDATE.
			handbookBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			}			
		} catch (Exception e) {
			logger.error("【updateHandbookBean(" + handbookBean + ")】【t_game_role_handbook】更新用户图鉴数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		
		return false;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		
		if (pojo.isDissociate()) {
			return;
		}
		
		try {
			HandbookBean handbookBean = (HandbookBean) pojo.getBean();
			OperateType curType = handbookBean.getOperatorType();
			// A null operator type throws here and is caught below, so nothing is written.
			switch (curType) {
				case ADD:
					addHandbookBean(handbookBean);
					break;
				case UPDATE:
					updateHandbookBean(handbookBean);
					break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		try {
			BasePojo pojo = null;
			// One try wraps the whole loop, so an exception reaching the catch, such as a failed
			// cast or a null type, skips every remaining pojo; add and update catch their own
			// errors.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext(); ) {
				pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				
				HandbookBean handbookBean = (HandbookBean) pojo.getBean();
				OperateType curType = handbookBean.getOperatorType();
				switch (curType) {
					case ADD:
						addHandbookBean(handbookBean);
						break;
					case UPDATE:
						updateHandbookBean(handbookBean);
						break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}		
	}
}
