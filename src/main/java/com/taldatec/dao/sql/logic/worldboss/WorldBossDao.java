/*
 * Implements the world boss DAO by passing each call to the iBatis SQL map statement of the same
 * name.
 */
package com.taldatec.dao.sql.logic.worldboss;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class WorldBossDao extends BaseSqlMapDao implements IWorldBossDao {

	public WorldBossDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public WorldBossBean getWorldBossBean() {
		// Runs the statement with no parameter and casts its single result.
		return (WorldBossBean)queryForObject("getWorldBossBean");
	}

	@Override
	public int updateWorldBossBean(WorldBossBean bean) {
		return update("updateWorldBossBean",bean);
	}

	@Override
	public void addWorldBossBean(WorldBossBean bean) {
		insert("addWorldBossBean",bean);
	}
}
