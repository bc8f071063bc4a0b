package com.taldatec.dao.sql.logic.idgenerator;

import com.taldatec.logicserver.modular.idgenerator.IDObject;

import java.util.List;

/**
 * ID生成器数据Dao
 */
public interface IIDGeneratorDao {

	/**
	 * 根据ID获取当前值
	 * @param object 
	 */
	public List<IDObject> getCurValueOfIds(IDObject object);
}
