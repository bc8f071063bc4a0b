/*
 * Wraps the robot DAO in a singleton that logs database errors instead of throwing them, and
 * flushes pending robot beans by operator type. savePojo sends ADD, UPDATE and DELETE to the
 * matching method. Each of those sets the type to NONE only after its DAO call returns. savePojos
 * relies on that reset to learn which deletes succeeded, and drops those pojos from the caller's
 * collection.
 */
package com.taldatec.dao.sql.logic.robot;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RobotProvider extends BaseDataProvider {
	private static RobotProvider instance = null;

	/**
	 * Private, so the single instance comes only from getInstance.
	 */
	private RobotProvider() {

	}

	public static RobotProvider getInstance() {
		if (instance == null) {
			instance = new RobotProvider();
		}

		return instance;
	}

	/**
	 * Instance fields, set when getInstance first constructs the object.
	 */
	private Logger logger = Logger.getLogger(RobotProvider.class);
	private IRobotDao dao = (IRobotDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRobotDao.class);

	/**
	 * No dissociate check is made; every non-null pojo is dispatched.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		try {
			RobotBean robotBean = (RobotBean) pojo.getBean();
			OperateType curType = robotBean.getOperatorType();
			switch (curType) {
			case ADD:
				this.addRobotBean(robotBean);
				break;
			case DELETE:
				this.deleteRobotBean(robotBean);
				break;
			case UPDATE:
				this.updateRobotBean(robotBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRobotBean(" + pojo.toString() + ")】【t_game_role_robot】保存时抛出异常，异常信息：" + e.getMessage(),
					e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		// No try wraps this loop, so an exception such as a failing cast reaches the caller; the
		// collection's iterator must support remove.
		Iterator it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = (BasePojo) it.next();
			// saving resets the operator type, so read it first
			RobotBean robotBean = (RobotBean) pojo.getBean();
			OperateType curType = robotBean.getOperatorType();
			savePojo(pojo);
			// A DELETE that succeeds becomes NONE and the pojo is removed; a failed delete keeps
			// DELETE, so the pojo stays for a later save.
			if (curType == OperateType.DELETE && robotBean.getOperatorType() != OperateType.DELETE) {// 注意，在删除后移除这个pojo
				it.remove();
			}
		}
	}

	public boolean addRobotBean(RobotBean robotBean) {
		try {
			dao.addRobotBean(robotBean);
			robotBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addRobotBean(" + robotBean.toString() + ")】【t_game_role_robot】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Returns true whenever no exception occurs, whatever row count the DAO reports.
	 */
	public boolean updateRobotBean(RobotBean robotBean) {
		try {
			dao.updateRobotBean(robotBean);
			robotBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateRobotBean(" + robotBean.toString() + ")】【t_game_role_robot】异常信息：" + e.getMessage(),
					e);
			return false;
		}
	}

	public boolean deleteRobotBean(RobotBean robotBean) {
		try {
			dao.deleteRobotBean(robotBean);
			robotBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteRobotBean(" + robotBean.toString() + ")】【t_game_role_robot】异常信息：" + e.getMessage(),
					e);
			return false;
		}
	}

	public RobotBean getRobotBean(long roleId) {
		try {
			return dao.getRobotBean(roleId);
		} catch (Exception e) {
			logger.error("【getRobotBean(" + roleId + ")】【t_game_role_robot】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * A null result signals a logged failure.
	 */
	public List<RobotBean> getRobBeanList() {
		try {
			return dao.getRobotBeanList();
		} catch (Exception e) {
			logger.error("【getRobotBeanList】【t_game_role_robot】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
