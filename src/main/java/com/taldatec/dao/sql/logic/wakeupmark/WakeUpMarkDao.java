/*
 * Implements the wake-up mark DAO by passing each call to the iBatis SQL map statement of the same
 * name, with the bean or role id as the parameter.
 */
package com.taldatec.dao.sql.logic.wakeupmark;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 唤醒标识dao实现类
 *
 */
public class WakeUpMarkDao extends BaseSqlMapDao implements IWakeUpMarkDao {

	public WakeUpMarkDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		insert("addWakeUpMarkBean", wakeUpMarkBean);
	}

	@Override
	public int updateWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		return update("updateWakeUpMarkBean", wakeUpMarkBean);
	}

	@Override
	public int deleteWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		return delete("deleteWakeUpMarkBean", wakeUpMarkBean);
	}

	@Override
	public WakeUpMarkBean getWakeUpMarkBean(long roleId) {
		// The cast is needed because queryForObject returns Object; when no row matches, the
		// result is null.
		return (WakeUpMarkBean) queryForObject("getWakeUpMarkBean", roleId);
	}
	
}
