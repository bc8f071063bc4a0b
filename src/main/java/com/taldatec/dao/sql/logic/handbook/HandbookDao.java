/*
 * Maps each IHandbookDao operation to a named SQL map statement, passing the role ID or the whole
 * bean as the statement's parameter.
 */
package com.taldatec.dao.sql.logic.handbook;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 图鉴Dao
 */
public class HandbookDao extends BaseSqlMapDao implements IHandbookDao {

	/**
	 * 构造器
	 * @param daoManager DAO管理器
	 */
	public HandbookDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public HandbookBean getHandbookBean(long roleId) {		
		return (HandbookBean) this.queryForObject("getHandbookBean", roleId);
	}

	@Override
	public int updateHandbookBean(HandbookBean handbookBean) {		
		// HandbookDataProvider counts only a result of exactly 1 as a successful update.
		return this.update("updateHandbookBean", handbookBean);
	}

	@Override
	public void addHandbookBean(HandbookBean handbookBean) {		
		this.insert("addHandbookBean", handbookBean);
	}
}
