/*
 * Declares reading, updating and inserting the single world boss record.
 */
package com.taldatec.dao.sql.logic.worldboss;

public interface IWorldBossDao {
	WorldBossBean getWorldBossBean();
	int updateWorldBossBean(WorldBossBean bean);
	void addWorldBossBean(WorldBossBean bean);
}
