package com.taldatec.dao.sql.logic.wakeupmark;

/**
 * 唤醒表dao接口定义
 *
 */
public interface IWakeUpMarkDao {
	/**
	 * 新增唤醒表
	 * @param wakeUpMarkBean
	 */
	void addWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean);

	/**
	 * 更新唤醒表
	 * @param wakeUpMarkBean
	 * @return
	 */
	int updateWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean);
	
	/**
	 * 删除唤醒表
	 * @param wakeUpMarkBean
	 * @return
	 */
	int deleteWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean);
	
	/**
	 * 获取唤醒表
	 * @param roleId
	 * @return
	 */
	WakeUpMarkBean getWakeUpMarkBean(long roleId);
	
}
