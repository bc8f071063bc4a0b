/*
 * Writes and reads detail beans through an IDetailDao taken from the server DaoManager, and acts
 * as the save target for BasePojo wrappers. savePojo and savePojos skip dissociated pojos and
 * route each bean by its OperateType: ADD goes to the insert, UPDATE to the update, and any other
 * type is skipped. A successful write resets the type to NONE, so the bean is not written again
 * until it is marked anew. Failures are logged and returned as false or null instead of being
 * thrown.
 */
package com.taldatec.dao.sql.logic.detail;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DetailDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(DetailDataProvider.class);//日志对象
	private static DetailDataProvider instance;//单例
	/**
	 * The initializer runs when the instance is built, so the Spring context holder must be ready
	 * before getInstance is first called.
	 */
	private IDetailDao dao = (IDetailDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IDetailDao.class);//远程数据访问接口

	public static DetailDataProvider getInstance() {
		if (instance == null)
			instance = new DetailDataProvider();
		return instance;
	}

	/**
	 * 存储detailBean
	 * @param detailBean
	 * @return
	 */
	public boolean addDetailBean(DetailBean detailBean){
		try {
			dao.addDetailBean(detailBean);
			detailBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addCardBean("+detailBean.toString()+ ")】【t_game_detail】添加流水数据时抛出异常，异常信息："+e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * 获取detailBean集合
	 * @return
	 */
	public List<DetailBean>getDetailBeanList(){
		try {
			return dao.getDetailBeanList();
		} catch (Exception e) {
			logger.error("【getDetailBean】【t_game_detail】获取流水数据集合时抛出异常，异常信息："+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 更新流水数据
	 * @param detailBean
	 * @return
	 */
	public boolean updateDetailBean(DetailBean detailBean){
		try {
			int result = dao.updateDetailBean(detailBean);
			// The reset happens for any row count, but only exactly one affected row gives true,
			// so an update that matched zero rows returns false with the type already NONE.
			detailBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			logger.error("【updateDetailBean("+ detailBean + ")】【t_game_detail】更新流水数据时抛出异常，异常信息："+e.getMessage(), e);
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
			DetailBean detailBean = (DetailBean) pojo.getBean();
			OperateType curType = detailBean.getOperatorType();
			switch (curType) {
			case ADD:
				addDetailBean(detailBean);
				break;
			case UPDATE:
				updateDetailBean(detailBean);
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
		// One try wraps the whole loop, so a failed cast or a null OperateType ends the loop and
		// leaves the remaining pojos unsaved.
		try {
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate())
					continue;
				DetailBean detailBean = (DetailBean) pojo.getBean();
				OperateType curType = detailBean.getOperatorType();
				switch (curType) {
				case ADD:
					addDetailBean(detailBean);
					break;
				case UPDATE:
					updateDetailBean(detailBean);
					break;
				}
			}

		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}

	}

	
	
}
