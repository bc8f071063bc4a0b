/*
 * Maps bot log storage onto named mapped statements through the inherited BaseSqlMapDao helpers:
 * one insert call for a whole bean list, and a single-row lookup by id.
 */
package com.taldatec.dao.sql.log.exorcismbot;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ExorcismBotDao extends BaseSqlMapDao implements IExorcismBotDao {

	public ExorcismBotDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addExorcismBotBean(List<BaseLogBean> baseLogBean) {
		insert("addExorcismBotBean", baseLogBean);
	}
	@Override
	public ExorcismBotBean getExorcismBotBean(long id) {
		
		return (ExorcismBotBean)queryForObject("getExorcismBotBean", Long.valueOf(id));
	}

}
