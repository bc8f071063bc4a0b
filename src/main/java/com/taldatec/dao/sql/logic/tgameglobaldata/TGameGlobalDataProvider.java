/*
 * Persists pending changes to global game data beans. savePojo reads the bean's operator type and
 * routes ADD, UPDATE or DELETE to the matching DAO call, and savePojos applies that to a
 * collection and drops beans whose delete went through. Each write method catches and logs DAO
 * failures and returns false. On success it sets the bean's type to NONE, which is the signal
 * savePojos uses to detect a completed delete. Reads go through the same shared DAO and return
 * null on failure.
 */
package com.taldatec.dao.sql.logic.tgameglobaldata;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TGameGlobalDataProvider extends BaseDataProvider {

	private static TGameGlobalDataProvider instance;

	/**
	 * 私有构造函数
	 */
	private TGameGlobalDataProvider() {
	}

	/**
	 * 获取单例
	 */
	public static TGameGlobalDataProvider getInstance() {
		if (instance == null) {
			instance = new TGameGlobalDataProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(TGameGlobalDataProvider.class);

	/**
	 * Looked up when the singleton is first built, so the server DAO manager must be configured
	 * before the first getInstance call.
	 */
	private ITGameGlobalDataDao dao = (ITGameGlobalDataDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(ITGameGlobalDataDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}

		try {
			TGameGlobalDataBean tGameGlobalDataBean = (TGameGlobalDataBean) pojo
					.getBean();
			OperateType curType = tGameGlobalDataBean.getOperatorType();
			// A null operator type makes this switch throw NullPointerException, which the catch
			// below logs like any other failure; NONE and any other type are ignored.
			switch (curType) {
			case ADD:
				this.addTGameGlobalDataBean(tGameGlobalDataBean);
				break;
			case UPDATE:
				this.updateTGameGlobalDataBean(tGameGlobalDataBean);
				break;
			case DELETE:
				this.deleteTGameGlobalDataBean(tGameGlobalDataBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveTGameGlobalDataBean(" + pojo.toString()
					+ ")】【t_game_global_data】保存时抛出异常，异常信息：" + e.getMessage(), e);

		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}

		Iterator<? extends BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = it.next();
			// Read before savePojo because a successful write resets the type to NONE; comparing
			// it with the value afterwards tells whether the delete completed.
			OperateType curType = ((TGameGlobalDataBean)pojo.getBean()).getOperatorType();
			savePojo(pojo);
			// Deleted pojos leave the collection only when the delete did not throw; add and
			// update pojos stay.
			if (curType == OperateType.DELETE && ((TGameGlobalDataBean)pojo.getBean()).getOperatorType() != OperateType.DELETE) {
				it.remove();
			}
		}
	}

	public boolean addTGameGlobalDataBean(
			TGameGlobalDataBean tGameGlobalDataBean) {
		boolean flag = true;
		try {
			dao.addTGameGlobalDataBean(tGameGlobalDataBean);
			tGameGlobalDataBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			flag = false;
			logger.error("【addTGameGlobalDataBean(" + tGameGlobalDataBean.toString()
					+ ")】【t_game_global_data】异常信息：" + e.getMessage(), e);
		}

		return flag;
	}

	public boolean updateTGameGlobalDataBean(
			TGameGlobalDataBean tGameGlobalDataBean) {
		boolean flag = true;
		try {
			// The affected row count is discarded, so an update that matches no row still returns
			// true and clears the pending type.
			dao.updateTGameGlobalDataBean(tGameGlobalDataBean);
			tGameGlobalDataBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			flag = false;
			logger.error("【updateTGameGlobalDataBean(" + tGameGlobalDataBean.toString()
					+ ")】【t_game_global_data】异常信息：" + e.getMessage(), e);
		}

		return flag;
	}
	
	public boolean deleteTGameGlobalDataBean(
			TGameGlobalDataBean tGameGlobalDataBean) {
		boolean flag = true;
		try {
			dao.deleteTGameGlobalDataBean(tGameGlobalDataBean);
			tGameGlobalDataBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			flag = false;
			logger.error("【deleteTGameGlobalDataBean(" + tGameGlobalDataBean.toString()
					+ ")】【t_game_global_data】异常信息：" + e.getMessage(), e);
		}

		return flag;
	}

	public TGameGlobalDataBean getTGameGlobalDataBean(int dataType) {
		TGameGlobalDataBean tGameGlobalDataBean = null;
		try {
			// Null is returned both when no row matches and when the query throws.
			tGameGlobalDataBean = dao.getTGameGlobalDataBean(dataType);
		} catch (Exception e) {
			logger.error("【getTGameGlobalDataBean(" + dataType
					+ ")】【t_game_global_data】异常信息：" + e.getMessage(), e);
		}

		return tGameGlobalDataBean;
	}
	
	

}
