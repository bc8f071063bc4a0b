/*
 * iBATIS-backed IWakeUpEquipDao. Each method passes its argument to the inherited BaseSqlMapDao
 * helper under a statement id equal to the method name, and returns whatever int that helper gives
 * back.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class WakeUpEquipDao extends BaseSqlMapDao implements IWakeUpEquipDao {
	public WakeUpEquipDao(DaoManager daoManager) {  
        super(daoManager);  
    }  

	@Override
	public void addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		insert("addWakeUpEquipBean", wakeUpEquipBean);
	}

	@Override
	public int updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		return update("updateWakeUpEquipBean", wakeUpEquipBean);
	}

	@Override
	public List<WakeUpEquipBean> getWakeUpEquipBeanList(long roleid) {
		// Unchecked cast, so the element type depends on the result class mapped for this
		// statement.
		return (List<WakeUpEquipBean>) queryForList("getWakeUpEquipBeanList", roleid);
	}

	@Override
	public int deleteWakeUpEquipBean(WakeUpEquipBean pk) {
		// The whole bean is the delete parameter, so the mapping decides which of its fields
		// identify the row.
		return delete("deleteWakeUpEquipBean", pk);
		
	}

}
