/*
 * Contract for bot log storage: batch insert of log beans and lookup by id.
 */
package com.taldatec.dao.sql.log.exorcismbot;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IExorcismBotDao {
	void addExorcismBotBean(List<BaseLogBean> baseLogBean);
	
	ExorcismBotBean getExorcismBotBean(long id);

}
