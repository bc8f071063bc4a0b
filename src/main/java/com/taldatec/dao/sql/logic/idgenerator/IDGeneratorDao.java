/*
 * Runs the getCurValueOfIds SQL map statement with the given IDObject as its parameter and returns
 * the matched rows as a list of IDObject.
 */
package com.taldatec.dao.sql.logic.idgenerator;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.logicserver.modular.idgenerator.IDObject;

import java.util.List;

/**
 * ID生成器Dao
 */
public class IDGeneratorDao extends BaseSqlMapDao implements IIDGeneratorDao {

	public IDGeneratorDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public List<IDObject> getCurValueOfIds(IDObject object) {
		return this.queryForList("getCurValueOfIds", object);
	}
}
