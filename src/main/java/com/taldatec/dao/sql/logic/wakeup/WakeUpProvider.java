/*
 * Lazily created singleton that reads and writes wake-up records through IWakeUpDao. savePojos
 * skips dissociated pojos and dispatches each bean by its operator type to the add, update or
 * delete helper. Each helper resets the type to NONE only when its DAO call does not throw. On
 * failure it logs and returns false, so the bean is retried on a later save. Successful deletes
 * are removed from the caller's collection.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class WakeUpProvider extends BaseDataProvider {

	private static WakeUpProvider instance;
	
	private WakeUpProvider() {}

	public static WakeUpProvider getInstance() {
		if (instance == null) {
			instance = new WakeUpProvider();
		}

		return instance;
	}

	private Logger logger = Logger.getLogger(WakeUpProvider.class);
	/**
	 * Runs during the first getInstance call, because field initializers run in the constructor;
	 * the DAO config must already be loaded.
	 */
	private IWakeUpDao dao = (IWakeUpDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IWakeUpDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		try {
			// A ClassCastException from getBean or a null operator type in the switch is caught
			// only here, which stops the loop for the rest of the batch.
			for(Iterator it = pojoList.iterator();it.hasNext(); ){
				BasePojo pojo = (BasePojo)it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				
				WakeUpBean wakeUpBean = (WakeUpBean) pojo.getBean();
				OperateType curType = wakeUpBean.getOperatorType();
				switch (curType) {
					case ADD:
						addWakeUpBean(wakeUpBean);
						break;
						
					case UPDATE:
						updateWakeUpBean(wakeUpBean);
						break;
						
					case DELETE:
						// Removed from the caller's collection once the delete has run; a failed
						// delete stays for the next save.
						if (deleteWakeUpBean(wakeUpBean)) {
							it.remove();
						}
						break;
		
					default:
						break;
				}
				
			}
		} catch (Exception e) {
			logger.error("【saveWakeUpBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}
	
	/**
	 * Success is judged only by the absence of an exception; the NONE reset stops a second insert
	 * of the same bean.
	 */
	public boolean addWakeUpBean(WakeUpBean wakeUpBean) {
		try {
			dao.addWakeUpBean(wakeUpBean);
			wakeUpBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addWakeUpBean(" + wakeUpBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	

	public boolean updateWakeUpBean(WakeUpBean wakeUpBean) {
		try {
			dao.updateWakeUpBean(wakeUpBean);
			wakeUpBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateWakeUpBean(" + wakeUpBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	

	/**
	 * Returns null when the query throws, so null means failure while an empty list means a role
	 * with no rows.
	 */
	public List<WakeUpBean> getWakeUpBeanList(long roleid) {
		try {
			return dao.getWakeUpBeanList(roleid);
		} catch (Exception e) {
			logger.error("【getWakeUpBeanList(" + roleid + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * savePojos relies on this flag: true removes the bean from the batch, false keeps it with
	 * type DELETE for the next save.
	 */
	public boolean deleteWakeUpBean(WakeUpBean wakeupBean) {
		try {
			dao.deleteWakeUpBean(wakeupBean);
			wakeupBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteWakeUpBean(" + wakeupBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	
	
}
