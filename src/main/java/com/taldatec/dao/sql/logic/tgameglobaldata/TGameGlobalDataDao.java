/*
 * Maps each operation of the global data contract onto a named SQL map statement through the
 * inherited BaseSqlMapDao helpers, using the method's own name as the statement id and passing the
 * bean, or the boxed data type key, as the parameter.
 */
package com.taldatec.dao.sql.logic.tgameglobaldata;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class TGameGlobalDataDao extends BaseSqlMapDao implements
		ITGameGlobalDataDao {

	public TGameGlobalDataDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addTGameGlobalDataBean(TGameGlobalDataBean tGameGlobalDataBean) {
		insert("addTGameGlobalDataBean", tGameGlobalDataBean);
	}

	@Override
	public int updateTGameGlobalDataBean(
			TGameGlobalDataBean tGameGlobalDataBean) {
		return update("updateTGameGlobalDataBean", tGameGlobalDataBean);
	}

	@Override
	public int deleteTGameGlobalDataBean(
			TGameGlobalDataBean tGameGlobalDataBean) {
		return delete("deleteTGameGlobalDataBean", tGameGlobalDataBean);
	}

	@Override
	public TGameGlobalDataBean getTGameGlobalDataBean(int dataType) {
		return (TGameGlobalDataBean) queryForObject("getTGameGlobalDataBean", dataType);
	}
	
	
}
