/*
 * Gives single-instance access to IIDGeneratorDao, which is looked up from the server DAO manager
 * when the instance is first built, and passes ID value queries straight through to it.
 */
package com.taldatec.dao.sql.logic.idgenerator;

import com.taldatec.dao.sql.logic.handbook.HandbookDataProvider;
import com.taldatec.logicserver.modular.idgenerator.IDObject;
import com.taldatec.net.util.SpringContextHolder;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * ID生成器的数据提供者
 */
public class IDGeneratorDBProvider {

	/**
	 * 日志
	 */
	private static final Logger logger = Logger.getLogger(HandbookDataProvider.class);
		
	/**
	 * 实例
	 */
	private static IDGeneratorDBProvider instance;
	
	/**
	 * DAO
	 */
	private IIDGeneratorDao dao = (IIDGeneratorDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IIDGeneratorDao.class);
	
	/**
	 * 获取实例
	 * @return 唯一实例
	 */
	public static IDGeneratorDBProvider getInstance() {
		if (instance == null) {
			instance = new IDGeneratorDBProvider();
		}
		return instance;
	}
	
	/**
	 * 获取ID当前值信息
	 * @param idObject ID
	 */
	public List<IDObject> getCurValueOfIds(IDObject idObject) {
		// Nothing is caught here, so a DAO exception reaches the caller.
		return dao.getCurValueOfIds(idObject);
	}
}
