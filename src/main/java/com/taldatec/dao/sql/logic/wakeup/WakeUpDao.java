/*
 * iBATIS-backed IWakeUpDao. Each method hands its bean or role id to the inherited BaseSqlMapDao
 * helper under a statement id equal to the method name, so the SQL sits in the mapping for those
 * ids.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class WakeUpDao extends BaseSqlMapDao implements IWakeUpDao {

	/**
	 * The DaoManager goes up to BaseSqlMapDao; WakeUpProvider obtains this DAO from the server
	 * DaoManager rather than constructing it.
	 */
	public WakeUpDao(DaoManager daoManager) {  
        super(daoManager);  
    }  

	@Override
	public void addWakeUpBean(WakeUpBean wakeUpBean) {
		insert("addWakeUpBean", wakeUpBean);
	}

	@Override
	public int updateWakeUpBean(WakeUpBean wakeUpBean) {
		return update("updateWakeUpBean", wakeUpBean);
	}

	@Override
	public List<WakeUpBean> getWakeUpBeanList(long roleid) {
		// Unchecked cast: the element type is only as right as the result class mapped for this
		// statement.
		return (List<WakeUpBean>) queryForList("getWakeUpBeanList", roleid);
	}

	@Override
	public int deleteWakeUpBean(WakeUpBean wakeUpBean) {
		return delete("deleteWakeUpBean", wakeUpBean);
	}

}
