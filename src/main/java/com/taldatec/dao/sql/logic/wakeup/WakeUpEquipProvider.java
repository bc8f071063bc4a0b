/*
 * Lazily created singleton that reads and writes wake-up equipment rows through IWakeUpEquipDao.
 * savePojos walks a batch, skips dissociated pojos and sends each bean to the add, update or
 * delete helper by its operator type. Each helper wraps one DAO call. On success it resets the
 * bean's type to NONE so later saves skip it. On failure it logs and returns false, and the type
 * stays in place for a retry. Deleted beans are also dropped from the caller's collection.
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

public class WakeUpEquipProvider extends BaseDataProvider {

	private static WakeUpEquipProvider instance;
	
	private WakeUpEquipProvider() {}

	public static WakeUpEquipProvider getInstance() {
		if (instance == null) {
			instance = new WakeUpEquipProvider();
		}

		return instance;
	}

	private Logger logger = Logger.getLogger(WakeUpEquipProvider.class);
	/**
	 * Instance initializers run inside the private constructor, so this lookup happens on the
	 * first getInstance call; the Spring context and DAO config must be ready by then.
	 */
	private IWakeUpEquipDao dao = (IWakeUpEquipDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IWakeUpEquipDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		try {
			// An exception not caught inside a helper ends the whole loop, and later pojos wait
			// for the next save. Examples are a ClassCastException from getBean, or a null
			// operator type reaching the switch.
			for(Iterator it = pojoList.iterator();it.hasNext(); ){
				BasePojo pojo = (BasePojo)it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				
				WakeUpEquipBean wakeUpEquipBean = (WakeUpEquipBean) pojo.getBean();
				OperateType curType = wakeUpEquipBean.getOperatorType();
				switch (curType) {
					case ADD:
						addWakeUpEquipBean(wakeUpEquipBean);
						break;
						
					case UPDATE:
						updateWakeUpEquipBean(wakeUpEquipBean);
						break;
						
					case DELETE:
						// The pojo leaves the caller's collection only when the delete did not
						// throw; the collection must support Iterator.remove.
						deleteWakeUpEquipBean(wakeUpEquipBean);
						// A successful delete has set the type to NONE, so this test tells success
						// from failure without a return value.
						if (wakeUpEquipBean.getOperatorType() != OperateType.DELETE) {
							it.remove();
						}
						break;
		
					// NONE and any other type land here, so beans already saved are left
					// untouched.
					default:
						break;
				}
				
			}
		} catch (Exception e) {
			logger.error("【saveWakeUpEquipBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}
	
	/**
	 * Returns true when the DAO call did not throw; the NONE reset keeps the same bean from being
	 * inserted again on the next savePojos pass.
	 */
	public boolean addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			dao.addWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_Wake_Up_Equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	

	public boolean updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			// The affected-row count is discarded, so an update that matched no row still returns
			// true.
			dao.updateWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_Wake_Up_Equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}


	

	public boolean deleteWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			dao.deleteWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_Wake_Up_Equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	

	/**
	 * Returns null, not an empty list, when the query throws, so callers must tell failure apart
	 * from a role with no rows.
	 */
	public List<WakeUpEquipBean> getWakeUpEquipBeanList(long roleid) {
		try {
			return dao.getWakeUpEquipBeanList(roleid);
		} catch (Exception e) {
			logger.error("【getWakeUpEquipBeanList(" + roleid + ")】【t_game_role_Wake_Up_Equip】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	
}
