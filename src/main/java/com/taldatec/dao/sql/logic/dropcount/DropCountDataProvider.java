/*
 * Reads and writes per-role drop count beans through an IDropCountDao taken from the server
 * DaoManager. getDropCountBean fetches one role's record. savePojo and savePojos skip dissociated
 * pojos and route each bean by its OperateType: ADD to the insert, UPDATE to the update, other
 * types ignored. A successful write resets the type to NONE. Failures are logged and reported as
 * false or null rather than thrown.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DropCountDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(DropCountDataProvider.class);//日志对象
	private static DropCountDataProvider instance;//单例
	private IDropCountDao dao = (IDropCountDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IDropCountDao.class);//远程数据访问接口

	public static DropCountDataProvider getInstance() {
		if (instance == null)
			instance = new DropCountDataProvider();
		return instance;
	}

	/**
	 * 存储dropCountBean
	 * @param dropCountBean
	 * @return
	 */
	public boolean addDropCountBean(DropCountBean dropCountBean){
		try {
			dao.addDropCountBean(dropCountBean);
			dropCountBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addDropCountBean("+dropCountBean.toString()+ ")】【t_game_role_dropCount】添加用户掉落计数数据时抛出异常，异常信息："+e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * 获取dropCountBean
	 * @param roleId
	 * @return
	 */
	public DropCountBean getDropCountBean(long roleId){
		try {
			// Null comes back both when the lookup throws and when the DAO itself returns null, so
			// the result alone does not tell a missing row from a failure.
			return dao.getDropCountBean(roleId);
		} catch (Exception e) {
			logger.error("【getDropCountBean("+roleId+")】【t_game_role_dropCount】获取角色用户掉落计数数据集合时抛出异常，异常信息："+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 更新用户掉落计数数据
	 * @param dropCountBean
	 * @return
	 */
	public boolean updateDropCountBean(DropCountBean dropCountBean){
		try {
			int result = dao.updateDropCountBean(dropCountBean);
			// The reset happens for any row count; only exactly one updated row gives true, so
			// zero or several rows return false with the type already NONE.
			dropCountBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			logger.error("【updateDropCountBean("+ dropCountBean + ")】【t_game_role_dropCount】更新用户掉落计数数据时抛出异常，异常信息："+e.getMessage(), e);
		}
		return false;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
			return;
		if (pojo.isDissociate())
			return;
		try {
			DropCountBean dropCountBean = (DropCountBean) pojo.getBean();
			OperateType curType = dropCountBean.getOperatorType();
			switch (curType) {
			case ADD:
				addDropCountBean(dropCountBean);
				break;
			case UPDATE:
				updateDropCountBean(dropCountBean);
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0)
			return;
		try {
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate())
					continue;
				// A failed cast or a null type here jumps to the outer catch and ends the loop,
				// leaving any later pojos unsaved.
				DropCountBean dropCountBean = (DropCountBean) pojo.getBean();
				OperateType curType = dropCountBean.getOperatorType();
				switch (curType) {
				case ADD:
					addDropCountBean(dropCountBean);
					break;
				case UPDATE:
					updateDropCountBean(dropCountBean);
					break;
				}
			}

		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}

	}

	
	
}
